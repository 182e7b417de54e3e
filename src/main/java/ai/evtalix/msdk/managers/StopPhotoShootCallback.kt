/*
 * Ignores both outcomes of an EmptyMsg-valued SDK completion, so a failed call goes unreported.
 */
package ai.evtalix.msdk.managers

import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError

class StopPhotoShootCallback: CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {

    override fun onSuccess(result: EmptyMsg?) {
    }

    override fun onFailure(error: IDJIError) {
    }
}
