/*
 * Resumes a coroutine that is waiting on a request to set a top or bottom auxiliary light mode. It
 * resumes with null on success and with a DroneError holding the SDK code on failure.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.aircontrol2.util.DroneError

import android.util.Log

import dji.sdk.keyvalue.value.flightassistant.AuxiliaryLightMode
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.resume

class SetAuxiliaryLightModeCallback(
    private val cont: CancellableContinuation<DroneError?>,
    private val topAuxiliary: Boolean,
    private val mode: AuxiliaryLightMode,
) : CommonCallbacks.CompletionCallback {
    override fun onSuccess() {
        if (cont.isActive) cont.resume(null)
    }

    override fun onFailure(error: IDJIError) {
        Log.d(
            "DJIFlightControlManager", "onFailure: Failed to set top: $topAuxiliary auxiliary light mode to $mode"
        )
        if (cont.isActive) cont.resume(DroneError(error.errorCode()))
    }
}
