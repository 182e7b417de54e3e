/*
 * Adapts an SDK completion to a suspended coroutine. The caller receives null for success, or a
 * DroneError carrying the SDK error code.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.aircontrol2.util.DroneError
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class FocusRingCompletion(private val cont: CancellableContinuation<DroneError?>): CommonCallbacks.CompletionCallback {
    override fun onSuccess() {
        // The guard skips resuming if the continuation is no longer active.
        if (cont.isActive) cont.resume(null)
    }

    override fun onFailure(error: IDJIError) {
        if (cont.isActive) cont.resume(DroneError(error.errorCode()))
    }
}
