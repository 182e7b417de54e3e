/*
 * Forwards an SDK completion to a caller-supplied lambda, passing null on success and the raw
 * IDJIError on failure.
 */
package ai.evtalix.msdk.managers

import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError

class ThermalCameraFrameRateCompletion(private val onComplete: (IDJIError?) -> Unit) :
    CommonCallbacks.CompletionCallback {
    override fun onSuccess() {
        onComplete(null)
    }

    override fun onFailure(error: IDJIError) {
        onComplete(error)
    }
}
