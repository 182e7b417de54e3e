package ai.evtalix.msdk.ui.dji.night_mode

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.CameraNightSceneMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.createCamera
import dji.v5.et.get
import dji.v5.et.set
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.WidgetModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

/**
 * Widget Model for the [NightModeWidget] used to define
 * the underlying logic and communication
 */
class NightModeWidgetModel(
    val model: DJISDKModel,
    store: ObservableInMemoryKeyedStore
) : WidgetModel(model, store), ICameraIndex {

    /**
     * Starts as UNKNOWN until the bound camera key emits a value.
     */
    private val nightModeProcessor = DataProcessor.create(CameraNightSceneMode.UNKNOWN)

    /**
     * These defaults are used until updateCameraSource is called.
     */
    private var cameraIndex: ComponentIndexType = ComponentIndexType.LEFT_OR_MAIN
    private var lensType: CameraLensType = CameraLensType.CAMERA_LENS_ZOOM

    override fun getCameraIndex(): ComponentIndexType = cameraIndex

    override fun getLensType(): CameraLensType = lensType

    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        this.cameraIndex = cameraIndex
        this.lensType = lensType
        // Rebinds so the night-mode key uses the new index and lens.
        restart()
    }

    //region Data
    /**
     * Get the night mode.
     * @return Flowable<CameraNightSceneMode> - the night mode state.
     */
    fun getNightMode(): Flowable<CameraNightSceneMode> {
        return nightModeProcessor.toFlowable()
    }

    /**
     * Reads cameraIndex and lensType at bind time, which is why source changes need restart.
     */
    override fun inSetup() {
        bindDataProcessor(
            KeyTools.createCameraKey(CameraKey.KeyCameraNightSceneMode, cameraIndex, lensType),
            nightModeProcessor
        )
    }

    override fun inCleanup() {
    }

    /**
     * Set the night mode. Enables the IR cut first unless the mode is being disabled.
     * @param mode CameraNightSceneMode - the mode to set.
     */
    fun setNightMode(mode: CameraNightSceneMode): Completable {
        // This check, and any IR cut write, runs when setNightMode is called, not when the
        // Completable is subscribed. Any value other than true, including null, counts as off. It
        // is only switched on for non-DISABLE modes.
        if (CameraKey.KeyIRCutEnabled.createCamera(cameraIndex, lensType)
                .get() != true && mode != CameraNightSceneMode.DISABLE
        ) {
                CameraKey.KeyIRCutEnabled.createCamera(cameraIndex, lensType).set(true)
        }
        return djiSdkModel.setValue(
            KeyTools.createCameraKey(CameraKey.KeyCameraNightSceneMode, cameraIndex, lensType),
            mode)
    }
    //endregion
}
