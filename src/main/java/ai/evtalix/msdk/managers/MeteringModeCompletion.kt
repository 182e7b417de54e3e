/*
 * Completes a suspended coroutine from an SDK callback. It resumes with null on success and with a
 * DroneError wrapping the error code on failure.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.aircontrol2.util.DroneError
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class MeteringModeCompletion(private val cont: CancellableContinuation<DroneError?>): CommonCallbacks.CompletionCallback {
    override fun onSuccess() {
        // Resuming only while active ignores callbacks after cancellation.
        if (cont.isActive) cont.resume(null)
    }

    override fun onFailure(error: IDJIError) {
        if (cont.isActive) cont.resume(DroneError(error.errorCode()))
    }
}
