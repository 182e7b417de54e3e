/*
 * Holds the thermal camera state that the zoom widget reads, one DataProcessor per camera key,
 * each seeded with a default until the camera reports. inSetup binds five keys for the current
 * cameraIndex and lensType, so every processor follows that one camera. setZoomLevel writes the
 * zoom ratio key of the same camera and returns the SDK's Completable. Subscribing and handling
 * errors are left to the caller.
 */
package ai.evtalix.msdk.ui.dji.thermal_zoom

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.ThermalDisplayMode
import dji.sdk.keyvalue.value.camera.ThermalPIPPosition
import dji.sdk.keyvalue.value.camera.ZoomRatiosRange
import dji.v5.et.createCamera
import dji.v5.ux.core.base.CameraWidgetModel
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor
import io.reactivex.rxjava3.core.Completable

/**
 * Widget Model for the [ThermalZoomWidget] used to define
 * the underlying logic and communication
 */
class ThermalZoomWidgetModel(
    djiSdkModel: DJISDKModel, keyedStore: ObservableInMemoryKeyedStore
) :
    CameraWidgetModel(djiSdkModel, keyedStore) {

    //region Fields
    val linkZoomDataProcessor = DataProcessor.create(false)
    val thermalPIPPositionProcessor = DataProcessor.create(ThermalPIPPosition.UNKNOWN)
    val thermalDisplayMode = DataProcessor.create(ThermalDisplayMode.UNKNOWN)
    /**
     * Seeds the label with 1.0 until the camera reports its ratio.
     */
    val zoomLevelProcessor = DataProcessor.create(1.0)
    val zoomLevelRangeProcessor = DataProcessor.create(ZoomRatiosRange())

    //endregion

    //region Lifecycle
    override fun inSetup() {
        // Keys are built from cameraIndex and lensType as they stand at setup, so a change of
        // camera source needs a new setup to rebind.
        bindDataProcessor(
            CameraKey.KeyLinkZoomEnabled.createCamera(
                cameraIndex,
                lensType
            ), linkZoomDataProcessor
        )

        bindDataProcessor(
            CameraKey.KeyThermalPIPPosition.createCamera(
                cameraIndex,
                lensType
            ), thermalPIPPositionProcessor
        )

        bindDataProcessor(
            CameraKey.KeyThermalDisplayMode.createCamera(cameraIndex, lensType),
            thermalDisplayMode
        )

        // Read and written through the same key, so the ratio set by setZoomLevel and the
        // displayed ratio both come from the same camera value.
        bindDataProcessor(
            CameraKey.KeyThermalZoomRatios.createCamera(cameraIndex, lensType),
            zoomLevelProcessor
        )

        bindDataProcessor(
            CameraKey.KeyThermalZoomRatiosRange.createCamera(cameraIndex, lensType),
            zoomLevelRangeProcessor
        )
    }

    override fun inCleanup() {

    }

    /**
     * Nothing happens until the returned Completable is subscribed. zoomLevelProcessor is not
     * updated here, so the label changes only when the bound key reports the new ratio.
     */
    fun setZoomLevel(level: Double): Completable {
        return djiSdkModel.setValue(
            CameraKey.KeyThermalZoomRatios.createCamera(cameraIndex, lensType),
            level
        )
    }


    //endregion
}
