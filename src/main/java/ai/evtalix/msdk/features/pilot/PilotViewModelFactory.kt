/*
 * Builds the pilot ViewModel through the feature component for the fragment's context, whatever
 * class is asked for.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.msdk.di.FeatureComponentHolder

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PilotViewModelFactory(private val fragment: Fragment) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // requireContext throws if the fragment is detached when the provider creates the
        // ViewModel.
        val featureComponent = FeatureComponentHolder.get(fragment.requireContext())
        // The cast is unchecked, so asking for a different class is not caught here.
        return featureComponent.providePilotViewModel() as T
    }
}
