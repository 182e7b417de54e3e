// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.cameracore.widget.cameracontrols

import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.WidgetModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor

/**
 * Whether the remote controller's record and shutter buttons are held down. The aircraft stand-in has no
 * key for these buttons, so both stay false.
 */
class RemoteControllerButtonDownModel(djiSdkModel: DJISDKModel, keyedStore: ObservableInMemoryKeyedStore) :
    WidgetModel(djiSdkModel, keyedStore) {
    private val recordButtonDown = DataProcessor.create(false)
    private val shutterButtonDown = DataProcessor.create(false)

    fun isRecordButtonDownProcessor(): DataProcessor<Boolean> = recordButtonDown

    fun isShutterButtonDownProcessor(): DataProcessor<Boolean> = shutterButtonDown

    override fun inSetup() = Unit

    override fun inCleanup() = Unit
}
