/*
 * Turns an SDK completion into a coroutine result. The coroutine gets null on success, or a
 * DroneError built from the SDK error code on failure.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.aircontrol2.util.DroneError
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ThermalDisplayModeCompletion(private val cont: CancellableContinuation<DroneError?>): CommonCallbacks.CompletionCallback {
    override fun onSuccess() {
        // An inactive continuation is left untouched.
        if (cont.isActive) cont.resume(null)
    }

    override fun onFailure(error: IDJIError) {
        if (cont.isActive) cont.resume(DroneError(error.errorCode()))
    }
}
