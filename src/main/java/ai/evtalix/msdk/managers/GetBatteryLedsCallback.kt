/*
 * Bridges the battery LED query to a coroutine. The reported BatteryLedsInfo, which may be null,
 * is passed straight through. A failure is logged and becomes null, so the caller cannot tell a
 * failure from an empty result.
 */
package ai.evtalix.msdk.managers

import android.util.Log

import dji.sdk.keyvalue.value.battery.BatteryLedsInfo
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.resume

class GetBatteryLedsCallback(
    private val cont: CancellableContinuation<BatteryLedsInfo?>,
) : CommonCallbacks.CompletionCallbackWithParam<BatteryLedsInfo> {
    override fun onSuccess(ledsInfo: BatteryLedsInfo?) {
        if (cont.isActive) cont.resume(ledsInfo)
    }

    override fun onFailure(error: IDJIError) {
        Log.e("DJIFlightControlManager", "onFailure: getBatteryLEDSettings=${error.errorCode()}")
        if (cont.isActive) cont.resume(null)
    }
}
