/*
 * Resolves ViewModel creation extras from the optional producer, else from a lazily resolved store
 * owner.
 */
package ai.evtalix.msdk.features.pilot

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

internal class OwnerCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extrasFactory = extrasProducer
        val extras = extrasFactory?.invoke()
        // A null producer and a producer returning null are handled the same way.
        return if (extras != null) {
            extras
        } else {
            // The lazy owner is read only when the producer supplied no extras.
            val owner = ownerDelegate.value
            // Owners without a default factory get the empty extras instead of an error.
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        }
    }
}
