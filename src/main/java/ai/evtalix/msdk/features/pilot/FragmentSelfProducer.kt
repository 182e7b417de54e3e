/*
 * Function object that always returns the fragment it was built with.
 */
package ai.evtalix.msdk.features.pilot

import androidx.fragment.app.Fragment

internal class FragmentSelfProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
