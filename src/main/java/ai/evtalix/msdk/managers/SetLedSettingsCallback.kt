/*
 * Completes a coroutine that is waiting on an LED settings write. It resumes with null when the
 * SDK reports success and with a DroneError built from the error code otherwise.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.aircontrol2.util.DroneError

import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.resume

class SetLedSettingsCallback(
    private val cont: CancellableContinuation<DroneError?>
) : CommonCallbacks.CompletionCallback {
    override fun onSuccess() {
        if (cont.isActive) cont.resume(null)
    }

    override fun onFailure(error: IDJIError) {
        if (cont.isActive) cont.resume(DroneError(error.errorCode()))
    }
}
