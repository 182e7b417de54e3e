/*
 * Binds the camera's thermal isotherm enabled key to a boolean processor and writes that key on
 * request, always for the thermal lens at the model's camera index. The processor is bound in
 * inSetup, so it holds false until setup runs and the key reports a value. The widget reads the
 * processor and calls setIsothermStatus when its switch changes.
 */
package ai.evtalix.msdk.ui.dji.thermal_settings.thermal_popover

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.v5.et.createCamera
import dji.v5.ux.core.base.CameraWidgetModel
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor

import io.reactivex.rxjava3.core.Completable

class ThermalPopoverViewWidgetModel(
    djiSdkModel: DJISDKModel,
    keyedStore: ObservableInMemoryKeyedStore
) : CameraWidgetModel(djiSdkModel, keyedStore) {
    
    
    companion object {
        private const val TAG = "ThermalPopoverViewWidgetModel"
    }
    
    
    val isothermEnabledProcessor: DataProcessor<Boolean> = DataProcessor.create(false)
    
    override fun inSetup() {
        bindDataProcessor(
            CameraKey.KeyThermalIsothermEnabled.createCamera(
                cameraIndex,
                CameraLensType.CAMERA_LENS_THERMAL
            ),
            isothermEnabledProcessor
        )
    }
    
    /**
     * Returns the SDK model's Completable for the write; the caller subscribes to it and handles
     * any error.
     */
    fun setIsothermStatus(value: Boolean): Completable {
        return djiSdkModel.setValue(
            CameraKey.KeyThermalIsothermEnabled.createCamera(
                cameraIndex,
                CameraLensType.CAMERA_LENS_THERMAL
            ),
            value
        )
    }
    
    override fun inCleanup() {
        // Nothing to clean up
    }
}
