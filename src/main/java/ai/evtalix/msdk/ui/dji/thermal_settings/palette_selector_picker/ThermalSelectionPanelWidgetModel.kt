/*
 * Binds the thermal lens's palette key for the current cameraIndex into paletteProcessor during
 * setup, and builds writes to the same key. setPalette only returns the Completable, so nothing is
 * sent until the caller subscribes.
 */
package ai.evtalix.msdk.ui.dji.thermal_settings.palette_selector_picker

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraThermalPalette
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.v5.et.createCamera
import dji.v5.ux.core.base.CameraWidgetModel
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor

import io.reactivex.rxjava3.core.Completable

/**
 * Widget model for the [ThermalSelectionPanelWidget]: the thermal lens's palette.
 */
class ThermalSelectionPanelWidgetModel(
    djiSdkModel: DJISDKModel,
    keyedStore: ObservableInMemoryKeyedStore
) : CameraWidgetModel(djiSdkModel, keyedStore) {

    /**
     * Holds UNKNOWN until the camera first reports its palette.
     */
    val paletteProcessor: DataProcessor<CameraThermalPalette> = DataProcessor.create(CameraThermalPalette.UNKNOWN)

    override fun inSetup() {
        bindDataProcessor(
            CameraKey.KeyThermalPalette.createCamera(cameraIndex, CameraLensType.CAMERA_LENS_THERMAL),
            paletteProcessor
        )
    }

    override fun inCleanup() = Unit

    /**
     * The key is rebuilt on each call, so it targets the camera index current at that moment.
     */
    fun setPalette(palette: CameraThermalPalette): Completable = djiSdkModel.setValue(
        CameraKey.KeyThermalPalette.createCamera(cameraIndex, CameraLensType.CAMERA_LENS_THERMAL),
        palette
    )
}
