package ai.evtalix.msdk.features.pilot

import ai.evtalix.msdk.di.FeatureComponentHolder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Minimal [ViewModelProvider.Factory] that obtains the [PilotMapViewModel] from the
 * feature component attached to the fragment's context.
 */
internal class PilotMapViewModelFactory(
    private val fragment: PilotMapFragment,
) : ViewModelProvider.Factory {
    /**
     * modelClass is never checked, so the cast holds only when the caller asks for
     * PilotMapViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // requireContext() throws if the fragment is not attached, so create must run after
        // attach.
        val component = FeatureComponentHolder.get(fragment.requireContext())
        return component.providePilotMapViewModel() as T
    }
}
