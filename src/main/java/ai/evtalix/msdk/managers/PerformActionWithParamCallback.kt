/*
 * Turns the outcome of a DJI action that answers with EmptyMsg into the value of a suspended call:
 * null on success, DroneError(errorCode) on failure.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.aircontrol2.util.DroneError

import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.resume

class PerformActionWithParamCallback(
    private val cont: CancellableContinuation<DroneError?>,
) : CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {
    /**
     * The EmptyMsg payload is ignored, because only whether the call succeeded matters.
     */
    override fun onSuccess(t: EmptyMsg?) {
        if (cont.isActive) cont.resume(null)
    }

    override fun onFailure(error: IDJIError) {
        if (cont.isActive) cont.resume(DroneError(error.errorCode()))
    }
}
