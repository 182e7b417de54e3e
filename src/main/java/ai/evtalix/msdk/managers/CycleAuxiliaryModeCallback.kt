/*
 * Completes a suspended coroutine once the aircraft's bottom auxiliary light mode has been
 * changed. On success it shows toasts and resumes with null. On failure it resumes with a
 * DroneError that carries the SDK error code.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.util.DroneError
import ai.evtalix.aircontrol2.util.ext.createToast
import ai.evtalix.msdk.ext.getDisplayName

import dji.sdk.keyvalue.value.flightassistant.AuxiliaryLightMode
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.resume

class CycleAuxiliaryModeCallback(
    private val cont: CancellableContinuation<DroneError?>,
    private val manager: DJIFlightControlManager,
    private val nextMode: AuxiliaryLightMode,
) : CommonCallbacks.CompletionCallback {
    /**
     * The callback acts only while the continuation is active, so a callback that arrives after
     * cancellation or after an earlier resume does nothing.
     */
    override fun onSuccess() {
        if (cont.isActive) {
            var message = manager.context.getString(
                R.string.bottom_auxiliary_light_mode_update_toast,
                nextMode.getDisplayName(manager.context)
            )
            manager.context.createToast(message)

            // Turning the light OFF shows a second toast after the mode-change toast.
            if (nextMode == AuxiliaryLightMode.OFF) {
                message =
                    manager.context.getString(ai.evtalix.msdk.R.string.uxsdk_setting_menu_close_bottom_aux_tips)
                manager.context.createToast(message)
            }
            cont.resume(null)
        }
    }

    override fun onFailure(p0: IDJIError) {
        if (cont.isActive) {
            cont.resume(DroneError(p0.errorCode()))
        }
    }
}
