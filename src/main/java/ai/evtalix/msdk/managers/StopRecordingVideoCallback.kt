/*
 * Completion for an SDK call returning EmptyMsg. Neither the empty success payload nor the error
 * is used.
 */
package ai.evtalix.msdk.managers

import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError

class StopRecordingVideoCallback: CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {

    override fun onSuccess(result: EmptyMsg?) {
        // no-op
    }

    override fun onFailure(error: IDJIError) {
        // no-op
    }
}
