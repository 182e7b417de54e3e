/*
 * Keeps the selected camera source and converts between SDK camera modes and the two basic photo
 * modes. On setup it binds the camera-mode key for the current index and lens, turning every
 * reported mode into NORMAL, INTERVAL or UNKNOWN on photoModeOptions. setCaptureMode performs the
 * reverse mapping and writes the key. updateCameraSource swaps the index and lens and then
 * restarts, because the bound key is built from those fields during setup.
 */
package ai.evtalix.msdk.ui.dji.camera_selectors.photo_mode

import ai.evtalix.msdk.ui.dji.camera_selectors.photo_mode.model.BasicPhotoMode

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.WidgetModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

class PhotoModeWidgetModel(
    val model: DJISDKModel,
    store: ObservableInMemoryKeyedStore
) : WidgetModel(model, store), ICameraIndex {

    companion object {
        private const val TAG = "PhotoModeWidgetModel"
    }

    /**
     * These defaults choose the key until updateCameraSource is called.
     */
    private var currentCameraIndex: ComponentIndexType = ComponentIndexType.LEFT_OR_MAIN
    override fun getCameraIndex(): ComponentIndexType {
        return currentCameraIndex
    }

    private var currentLensType: CameraLensType = CameraLensType.CAMERA_LENS_ZOOM
    override fun getLensType(): CameraLensType {
        return currentLensType
    }

    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        currentCameraIndex = (cameraIndex)
        currentLensType = lensType
        // The key is built inside inSetup, so the new index and lens only take effect once the
        // model is restarted.
        restart()
    }

    private val cameraCaptureModeProcessor: DataProcessor<CameraMode> =
        DataProcessor.create(CameraMode.PHOTO_NORMAL)
    /**
     * Starts as UNKNOWN, so no mode counts as selected until the key reports a value.
     */
    private val photoModeProcessor: DataProcessor<BasicPhotoMode> =
        DataProcessor.create(BasicPhotoMode.UNKNOWN)

    val photoModeOptions: Flowable<BasicPhotoMode>
        get() = photoModeProcessor.toFlowable()

    override fun inSetup() {
        bindDataProcessor(
            KeyTools.createCameraKey(CameraKey.KeyCameraMode, currentCameraIndex, currentLensType),
            cameraCaptureModeProcessor
        ) {
            // Any camera mode other than the two photo modes, a video mode for example, is
            // published as UNKNOWN.
            when (it) {
                CameraMode.PHOTO_NORMAL -> photoModeProcessor.onNext(BasicPhotoMode.NORMAL)
                CameraMode.PHOTO_INTERVAL -> photoModeProcessor.onNext(BasicPhotoMode.INTERVAL)
                else -> photoModeProcessor.onNext(BasicPhotoMode.UNKNOWN)
            }
        }
    }

    override fun inCleanup() {
        //No Code Required
    }

    fun setCaptureMode(mode: BasicPhotoMode): Completable {
        // blockingFirst returns the latest known mode, so asking for INTERVAL while INTERVAL is
        // already current completes without writing.
        if (photoModeOptions.blockingFirst() == mode) return Completable.complete() //Already Set

        // UNKNOWN has no camera mode to write, so it ends as an error Completable instead.
        val captureMode: CameraMode = when (mode) {
            BasicPhotoMode.NORMAL -> CameraMode.PHOTO_NORMAL
            BasicPhotoMode.INTERVAL -> CameraMode.PHOTO_INTERVAL
            else -> return Completable.error(IllegalArgumentException("Unknown mode"))
        }

        // photoModeOptions is not updated here; it changes only when the key binding reports the
        // newly set mode.
        return model.setValue(
            KeyTools.createCameraKey(
                CameraKey.KeyCameraMode,
                currentCameraIndex,
                currentLensType
            ), captureMode
        )
    }
}
