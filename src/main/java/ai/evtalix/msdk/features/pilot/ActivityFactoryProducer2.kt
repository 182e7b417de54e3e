/*
 * Returns the host activity's default ViewModel factory instead of the fragment's own.
 */
package ai.evtalix.msdk.features.pilot

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityFactoryProducer2(
    private val component: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // The activity is looked up again on each call, which needs an attached fragment.
        return component.requireActivity().defaultViewModelProviderFactory
    }
}
