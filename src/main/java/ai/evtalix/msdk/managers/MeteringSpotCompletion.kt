/*
 * Converts an SDK completion into the resumption of a waiting coroutine. A null value reports
 * success, and a DroneError with the SDK's code reports failure.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.aircontrol2.util.DroneError
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class MeteringSpotCompletion(private val cont: CancellableContinuation<DroneError?>): CommonCallbacks.CompletionCallback {
    override fun onSuccess() {
        if (cont.isActive) cont.resume(null)
    }

    override fun onFailure(error: IDJIError) {
        // Any error detail beyond the code is dropped.
        if (cont.isActive) cont.resume(DroneError(error.errorCode()))
    }

}
