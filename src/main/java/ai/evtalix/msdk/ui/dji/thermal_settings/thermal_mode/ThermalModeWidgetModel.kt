/*
 * Tracks the thermal lens's gain mode and temperature ranges for the selected camera, and can flip
 * the gain mode. inSetup binds both camera keys to data processors that the widget observes.
 * toggleThermalMode reads the current mode to pick the opposite one, then writes it through the
 * SDK model. Every key here uses the thermal lens type, whatever lensType the base model holds.
 */
package ai.evtalix.msdk.ui.dji.thermal_settings.thermal_mode

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.ThermalGainMode
import dji.sdk.keyvalue.value.camera.ThermalGainModeTemperatureRange
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.v5.et.createCamera
import dji.v5.ux.core.base.CameraWidgetModel
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor
import io.reactivex.rxjava3.core.Completable

class ThermalModeWidgetModel(
    djiSdkModel: DJISDKModel,
    keyedStore: ObservableInMemoryKeyedStore
): CameraWidgetModel(djiSdkModel, keyedStore) {

    /**
     * Starts at UNKNOWN, so the widget shows its unknown label until the camera reports a mode.
     */
    val thermalMode: DataProcessor<ThermalGainMode> = DataProcessor.create(ThermalGainMode.UNKNOWN)
    val thermalModeRange: DataProcessor<ThermalGainModeTemperatureRange> =
        DataProcessor.create(ThermalGainModeTemperatureRange())

    override fun inCleanup() {}


    override fun inSetup() {
        bindDataProcessor(
            CameraKey.KeyThermalGainMode.createCamera(cameraIndex, CameraLensType.CAMERA_LENS_THERMAL),
            thermalMode
        )
        bindDataProcessor(
            CameraKey.KeyThermalGainModeTemperatureRange.createCamera(cameraIndex, CameraLensType.CAMERA_LENS_THERMAL),
            thermalModeRange
        )
    }


    /**
     * Flip between low to high gain modes
     */
    fun toggleThermalMode(): Completable {
        // Any mode other than LOW or HIGH, such as the initial UNKNOWN, is sent as LOW.
        val targetMode = when(thermalMode.value){
            ThermalGainMode.LOW -> ThermalGainMode.HIGH
            ThermalGainMode.HIGH -> ThermalGainMode.LOW
            else -> ThermalGainMode.LOW
        }
        return setThermalMode(targetMode)
    }


    /**
     * Sets the gain mode on the thermal lens
     */
    private fun setThermalMode(requestedMode: ThermalGainMode): Completable {
        return djiSdkModel.setValue(
            CameraKey.KeyThermalGainMode.createCamera(cameraIndex, CameraLensType.CAMERA_LENS_THERMAL),
            requestedMode
        )
    }
}
