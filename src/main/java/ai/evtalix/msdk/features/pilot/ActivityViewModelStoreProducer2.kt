/*
 * Points ViewModel storage at the host activity rather than the fragment.
 */
package ai.evtalix.msdk.features.pilot

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer2(
    private val component: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The store is resolved again on each call, never cached.
        return component.requireActivity().viewModelStore
    }
}
