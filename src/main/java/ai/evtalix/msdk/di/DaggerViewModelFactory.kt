package ai.evtalix.msdk.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * [ViewModelProvider.Factory] that creates ViewModels from the multibound Map provided by
 * [FeatureComponent.viewModels]. Falls back to `isAssignableFrom` so a ViewModel resolves even
 * when the requested class is an interface or superclass of the bound key.
 */
class DaggerViewModelFactory(
    private val creators: Map<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Exact key lookup first; the scan below runs only on a miss.
        var creator = creators[modelClass]
        if (creator == null) {
            // If several bound keys are subtypes of modelClass, the first in the map's iteration
            // order wins.
            creator = creators.entries
                .firstOrNull { modelClass.isAssignableFrom(it.key) }
                ?.value
        }
        // Throws IllegalArgumentException when nothing matches.
        requireNotNull(creator) { "Unknown ViewModel class: $modelClass" }
        return creator.get() as T
    }
}
