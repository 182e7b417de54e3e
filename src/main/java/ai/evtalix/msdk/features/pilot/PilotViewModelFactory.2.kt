package ai.evtalix.msdk.features.pilot

import ai.evtalix.msdk.di.FeatureComponentHolder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class PilotViewModelFactory(private val fragment: PilotMapFragment) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Always returns the pilot view model whatever modelClass is, so request only that type.
        return FeatureComponentHolder.get(fragment.requireContext()).providePilotViewModel() as T
    }
}
