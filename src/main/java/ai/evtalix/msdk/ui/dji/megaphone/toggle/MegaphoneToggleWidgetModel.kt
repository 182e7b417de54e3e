/*
 * Links the toggle widget to the SDK. It exposes the UP-port payload connection as a Boolean
 * stream that starts at false, and passes index and work-mode requests straight to the
 * MegaphoneManager singleton. Listening begins in inSetup, and inCleanup adds nothing of its own.
 */
package ai.evtalix.msdk.ui.dji.megaphone.toggle

import dji.sdk.keyvalue.key.PayloadKey
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.common.callback.CommonCallbacks
import dji.v5.et.create
import dji.v5.et.listen
import dji.v5.manager.aircraft.megaphone.MegaphoneIndex
import dji.v5.manager.aircraft.megaphone.MegaphoneManager
import dji.v5.manager.aircraft.megaphone.WorkMode
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.WidgetModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor

class MegaphoneToggleWidgetModel(
    djiSdkModel: DJISDKModel,
    keyedStore: ObservableInMemoryKeyedStore
): WidgetModel(djiSdkModel, keyedStore) {
    /**
     * Seeded with false, so subscribers see a disconnected state until the first key report
     * arrives.
     */
    private val isUpPayloadConnected: DataProcessor<Boolean> = DataProcessor.create(false)

    fun isUpPayloadConnected() = isUpPayloadConnected

    override fun inSetup() {
        // A null connection value is treated as disconnected.
        PayloadKey.KeyConnection.create(ComponentIndexType.UP).listen(this) { connected ->
            isUpPayloadConnected.onNext(connected ?: false)
        }
    }

    override fun inCleanup() {}

    /**
     * The callback is passed on unchanged, so it runs on whatever thread the SDK uses.
     */
    fun setMegaphoneIndex(index: MegaphoneIndex, callback: CommonCallbacks.CompletionCallback) {
        MegaphoneManager.getInstance().setMegaphoneIndex(index, callback)
    }


    fun setMegaphoneMode(mode: WorkMode, callback: CommonCallbacks.CompletionCallback) {
        MegaphoneManager.getInstance().setWorkMode(mode, callback)
    }
}
