/*
 * Accepts a Double-valued SDK completion and ignores both the result and any error.
 */
package ai.evtalix.msdk.managers

import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError

class CameraListenersCallback: CommonCallbacks.CompletionCallbackWithParam<Double> {

    override fun onSuccess(result: Double?) {
        // no-op
    }

    /**
     * A failed call leaves no trace here.
     */
    override fun onFailure(error: IDJIError) {
        // no-op
    }
}
