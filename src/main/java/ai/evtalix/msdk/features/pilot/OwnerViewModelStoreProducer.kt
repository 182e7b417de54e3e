/*
 * Returns the ViewModel store of a lazily resolved owner, reading the delegate on each call rather
 * than at construction.
 */
package ai.evtalix.msdk.features.pilot

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

internal class OwnerViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
