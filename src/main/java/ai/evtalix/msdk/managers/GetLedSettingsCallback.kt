/*
 * Resumes a waiting coroutine with the aircraft's LEDsSettings. On failure the error code is only
 * logged and the coroutine gets null, which is the same value a success with no settings gives.
 */
package ai.evtalix.msdk.managers

import android.util.Log

import dji.sdk.keyvalue.value.flightcontroller.LEDsSettings
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.resume

class GetLedSettingsCallback(
    private val cont: CancellableContinuation<LEDsSettings?>
) : CommonCallbacks.CompletionCallbackWithParam<LEDsSettings> {
    override fun onSuccess(t: LEDsSettings?) {
        if (cont.isActive) cont.resume(t)
    }

    override fun onFailure(error: IDJIError) {
        Log.e("DJIFlightControlManager", "onFailure: getLedSettings=${error.errorCode()}")
        if (cont.isActive) cont.resume(null)
    }
}
