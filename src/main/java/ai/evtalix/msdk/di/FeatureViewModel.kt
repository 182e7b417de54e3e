/*
 * Resolves a feature ViewModel inside Compose. It gets the shared FeatureComponent, wraps its
 * ViewModel map in a DaggerViewModelFactory, and asks the current ViewModelStoreOwner for an
 * instance keyed by VM's class. The factory creates a new instance only when the store does not
 * already hold one for that key.
 */
package ai.evtalix.msdk.di

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * Resolves a ViewModel from the [FeatureComponent] using the standard AndroidX ViewModelStore,
 * so ViewModels get normal activity/fragment scoping and configuration-change survival.
 */
@Composable
inline fun <reified VM : ViewModel> featureViewModel(
    context: Context = LocalContext.current
): VM {
    // remember keeps the component and the factory across recompositions. The component is already
    // cached process-wide, so this mainly avoids rebuilding the factory on each recomposition.
    val component = remember { FeatureComponentHolder.get(context) }
    val factory = remember { DaggerViewModelFactory(component.viewModels()) }

    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val creationExtras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
        viewModelStoreOwner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    }

    return viewModel(
        viewModelStoreOwner = viewModelStoreOwner,
        factory = factory,
        extras = creationExtras
    )
}
