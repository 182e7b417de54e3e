/*
 * Resolves the host activity's ViewModelStore so a fragment shares ViewModels with its activity.
 */
package ai.evtalix.msdk.features.pilot

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer(
    private val component: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The fragment must be attached when this runs.
        return component.requireActivity().viewModelStore
    }
}
