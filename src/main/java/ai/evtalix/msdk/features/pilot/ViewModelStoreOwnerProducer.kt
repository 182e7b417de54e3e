/*
 * Wraps an owner-producing function so that each invoke calls it afresh, without caching the
 * owner.
 */
package ai.evtalix.msdk.features.pilot

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
