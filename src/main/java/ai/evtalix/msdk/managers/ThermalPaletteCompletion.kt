/*
 * Resumes the suspended caller once the SDK reports back. Null signals success, and a DroneError
 * carrying the error code signals failure.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.aircontrol2.util.DroneError
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ThermalPaletteCompletion(private val cont: CancellableContinuation<DroneError?>): CommonCallbacks.CompletionCallback {
    override fun onSuccess() {
        if (cont.isActive) cont.resume(null)
    }

    override fun onFailure(error: IDJIError) {
        // Only the error code survives into the DroneError.
        if (cont.isActive) cont.resume(DroneError(error.errorCode()))
    }
}
