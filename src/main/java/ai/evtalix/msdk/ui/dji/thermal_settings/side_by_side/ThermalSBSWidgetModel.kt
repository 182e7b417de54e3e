/*
 * Reads and writes the thermal camera's display mode and picture-in-picture position for the
 * side-by-side widget. Setup binds both camera keys, built from the model's camera index and the
 * thermal lens, to data processors that the widget observes. toggleSideBySide sends new values
 * through the SDK and chooses the direction from sbsEnabled, which the widget sets.
 */
package ai.evtalix.msdk.ui.dji.thermal_settings.side_by_side

import dji.sdk.keyvalue.key.CameraKey.KeyThermalDisplayMode
import dji.sdk.keyvalue.key.CameraKey.KeyThermalPIPPosition
import dji.sdk.keyvalue.value.camera.ThermalDisplayMode
import dji.sdk.keyvalue.value.camera.ThermalPIPPosition
import dji.sdk.keyvalue.value.camera.ThermalPIPPosition.SIDE_BY_SIDE
import dji.sdk.keyvalue.value.common.CameraLensType.CAMERA_LENS_THERMAL
import dji.v5.et.createCamera
import dji.v5.ux.core.base.CameraWidgetModel
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor
import io.reactivex.rxjava3.core.Completable

/**
 * Widget Model for the [ThermalSBSWidget] used to define the
 * underlying logic and communication
 */
class ThermalSBSWidgetModel(
    djiSdkModel: DJISDKModel,
    keyedStore: ObservableInMemoryKeyedStore
) : CameraWidgetModel(
    djiSdkModel,
    keyedStore
) {
    /**
     * Stays null until the widget has evaluated the first combined state. Null counts as off, so a
     * toggle at that point tries to turn side-by-side on.
     */
    var sbsEnabled: Boolean? = null

    val thermalDisplayMode: DataProcessor<ThermalDisplayMode> =
        DataProcessor.create(ThermalDisplayMode.UNKNOWN)
    val thermalPIPPosition: DataProcessor<ThermalPIPPosition> =
        DataProcessor.create(ThermalPIPPosition.UNKNOWN)

    //region Lifecycle
    override fun inSetup() {
        bindDataProcessor(
            KeyThermalPIPPosition.createCamera(
                cameraIndex,
                CAMERA_LENS_THERMAL
            ), thermalPIPPosition
        )

        bindDataProcessor(
            KeyThermalDisplayMode.createCamera(
                cameraIndex,
                CAMERA_LENS_THERMAL
            ), thermalDisplayMode
        )

    }

    override fun inCleanup() {
        // No cleanup required
    }
    //endregion

    //region Actions
    fun toggleSideBySide() {
        // Turning off changes only the display mode and leaves the camera's PIP position as it is.
        if (sbsEnabled == true) setDisplayMode(ThermalDisplayMode.THERMAL_ONLY).subscribe({}, {})
        else {
            // andThen sends the position only after the display mode has been set, and not at all
            // if that first call fails. Side-by-side needs both PIP mode and the SIDE_BY_SIDE
            // position.
            setDisplayMode(ThermalDisplayMode.PIP).andThen(setThermalPIPPosition(
                SIDE_BY_SIDE
            )).subscribe({}, {})
        }
    }

    private fun setDisplayMode(mode: ThermalDisplayMode): Completable {

        return djiSdkModel.setValue(
            KeyThermalDisplayMode.createCamera(
                cameraIndex,
                CAMERA_LENS_THERMAL
            ), mode
        )
    }

    private fun setThermalPIPPosition(position: ThermalPIPPosition): Completable {

        return djiSdkModel.setValue(
            KeyThermalPIPPosition.createCamera(
                cameraIndex,
                CAMERA_LENS_THERMAL
            ), position
        )
    }
    //endregion

    companion object {
        private const val TAG = "ThermalSBSWidgetModel"
    }
}
