/*
 * Holds the laser work mode for one camera index as a stream and writes that mode to the camera.
 * The stream starts at UNKNOWN and is bound to the laser-mode key built from cameraIndex when the
 * model is set up. The setter writes the same key. updateCameraSource replaces the index and lens
 * before calling restart.
 */
package ai.evtalix.msdk.ui.dji.laser_module

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.LaserWorkMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.WidgetModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

class LaserModuleWidgetModel constructor(
    val model: DJISDKModel,
    store: ObservableInMemoryKeyedStore
) : WidgetModel(model, store), ICameraIndex {
    //region fields
    private var cameraIndex: ComponentIndexType = ComponentIndexType.LEFT_OR_MAIN
    /**
     * lensType is only stored and returned; neither key in this model uses it.
     */
    private var lensType: CameraLensType = CameraLensType.CAMERA_LENS_ZOOM

    /**
     * This value stays UNKNOWN until the bound key delivers a value.
     */
    private val laserWorkModeProcessor: DataProcessor<LaserWorkMode> =
        DataProcessor.create(LaserWorkMode.UNKNOWN)

    //endregion
    //region Data
	fun getLaserWorkMode(): Flowable<LaserWorkMode> {
        return laserWorkModeProcessor.toFlowable()
     }

    //endregion

    //region Lifecycle
    override fun inSetup() {
        // The key is built from cameraIndex at setup time, so a later index change is not
        // reflected here until setup runs again.
        bindDataProcessor(
            KeyTools.createKey(CameraKey.KeyLaserWorkMode, cameraIndex),
            laserWorkModeProcessor
        )
    }

    override fun inCleanup() {
        // Nothing to clean up.
    }
    //endregion

    //region Actions
    fun setLaserWorkMode(mode: LaserWorkMode): Completable {
        // The write is cold; nothing is sent until the returned Completable is subscribed.
        return djiSdkModel.setValue(KeyTools.createKey(CameraKey.KeyLaserWorkMode, cameraIndex), mode)
    }
    //endregion

    //region ICameraIndex
    override fun getCameraIndex(): ComponentIndexType {
        return cameraIndex
    }

    override fun getLensType(): CameraLensType {
        return lensType
    }

    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        this.cameraIndex = cameraIndex
        this.lensType = lensType
        // Both fields are assigned before restart(), so anything it re-runs reads the new values.
        restart()
    }
    //endregion
}
