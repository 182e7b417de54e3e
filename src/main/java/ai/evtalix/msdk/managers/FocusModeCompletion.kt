/*
 * Resumes a waiting coroutine with null when the SDK call succeeds, or with a DroneError built
 * from the error code when it fails.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.aircontrol2.util.DroneError
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class FocusModeCompletion(private val cont: CancellableContinuation<DroneError?>): CommonCallbacks.CompletionCallback {
    override fun onSuccess() {
        if (cont.isActive) cont.resume(null)
    }

    override fun onFailure(error: IDJIError) {
        // Only the numeric code is kept. Other details of the IDJIError are not passed on.
        if (cont.isActive) cont.resume(DroneError(error.errorCode()))
    }
}
