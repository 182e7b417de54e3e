/*
 * Hands out the host activity's default ViewModel factory, so activity-scoped ViewModels are built
 * as the activity builds them.
 */
package ai.evtalix.msdk.features.pilot

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityFactoryProducer(
    private val component: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Throws if the fragment is not attached at call time.
        return component.requireActivity().defaultViewModelProviderFactory
    }
}
