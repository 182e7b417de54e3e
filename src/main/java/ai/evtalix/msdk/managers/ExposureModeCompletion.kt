/*
 * Bridges a callback-style SDK completion into a suspended coroutine. It logs each outcome, then
 * resumes with null on success or with a DroneError holding the SDK error code on failure.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.aircontrol2.util.DroneError
import android.util.Log
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ExposureModeCompletion(private val cont: CancellableContinuation<DroneError?>): CommonCallbacks.CompletionCallback {
    override fun onSuccess() {
        Log.i("DJICameraManager", "onSuccess: exposureMode=Success")
        // The isActive check means a callback arriving after cancellation or completion does
        // nothing.
        if (cont.isActive) cont.resume(null)
    }

    override fun onFailure(error: IDJIError) {
        Log.e("DJICameraManager", "onFailure: exposureMode=" + error.errorCode())
        if (cont.isActive) cont.resume(DroneError(error.errorCode()))
    }

}
