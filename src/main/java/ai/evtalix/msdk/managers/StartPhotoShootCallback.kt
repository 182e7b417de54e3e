/*
 * Satisfies the SDK's EmptyMsg completion signature while ignoring the outcome. Success carries no
 * payload, and failures are dropped.
 */
package ai.evtalix.msdk.managers

import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError

class StartPhotoShootCallback: CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {

    override fun onSuccess(result: EmptyMsg?) {
        // no-op
    }

    override fun onFailure(error: IDJIError) {
        // no-op
    }
}
