/*
 * Accepts a Boolean-valued SDK completion and discards both outcomes.
 */
package ai.evtalix.msdk.managers

import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError

class ListenersCallback: CommonCallbacks.CompletionCallbackWithParam<Boolean> {

    override fun onSuccess(result: Boolean?) {
    }

    override fun onFailure(error: IDJIError) {
    }
}
