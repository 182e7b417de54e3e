/*
 * Tracks the capture mode of one camera lens and lets callers switch that camera between normal
 * photo and normal video. The processor is fed from the camera-mode key while the model is set up.
 * updateCameraSource stores the new index and lens, then calls restart so that any rebinding uses
 * the new pair. Both switch actions read the processor's last value and skip the write when the
 * camera is already in the requested family.
 */
package ai.evtalix.msdk.ui.dji.camera_selectors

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

import io.reactivex.rxjava3.core.Flowable

/**
 * The widget model for MSDK Camera Selector Widget.
 * Getting *DataProcessor* values and converting them to flowable.
 */
class CameraSelectorWidgetModel(
    val model: DJISDKModel,
    store: ObservableInMemoryKeyedStore
) : WidgetModel(model, store), ICameraIndex {

    private var cameraIndex: ComponentIndexType = ComponentIndexType.LEFT_OR_MAIN
    private var lensType: CameraLensType = CameraLensType.CAMERA_LENS_ZOOM

    /**
     * Holds UNKNOWN until the bound key delivers a value. Both switch actions read it through
     * value!!, so they depend on this seed being present.
     */
    private val cameraCaptureModeProcessor: DataProcessor<CameraMode> = DataProcessor.create(CameraMode.UNKNOWN)

    override fun getCameraIndex(): ComponentIndexType {
        return cameraIndex
    }

    override fun getLensType(): CameraLensType {
        return lensType
    }

    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        this.cameraIndex = cameraIndex
        this.lensType = lensType
        // restart is called only after both fields are assigned, so inSetup never sees a new index
        // paired with an old lens.
        restart()
    }

    //region Actions
    fun changeToPhotoMode() {
        if (cameraCaptureModeProcessor.value!!.isPhotoMode) {
            return
        }
        // The write is keyed by camera index alone, not by lens. Success and error are both
        // ignored, so a failed switch leaves the processor as it was and gives the caller no
        // signal.
        djiSdkModel.setValue(KeyTools.createKey(CameraKey.KeyCameraMode, cameraIndex), CameraMode.PHOTO_NORMAL).subscribe({ }, { })
    }

    fun changeToVideoMode() {
        if (cameraCaptureModeProcessor.value!!.isVideoMode) {
            return
        }
        djiSdkModel.setValue(KeyTools.createKey(CameraKey.KeyCameraMode, cameraIndex), CameraMode.VIDEO_NORMAL)
            .subscribe({ }, { })
    }
    //endregion

    //region Getters/Setters

    fun getCameraCaptureMode(): Flowable<CameraMode> {
        return cameraCaptureModeProcessor.toFlowable()
    }
    //endregion

    //region Lifecycle
    override fun inSetup() {
        // The key is built from the raw index and lens values, with 0 in the other two positions,
        // so it follows the pair last given to updateCameraSource.
        bindDataProcessor(
            KeyTools.createKey(CameraKey.KeyCameraMode, 0, cameraIndex.value(), lensType.value(), 0),
            cameraCaptureModeProcessor
        )
    }

    override fun inCleanup() {
        // Not implemented
    }
    //endregion

    companion object {
        private const val TAG = "CameraSelectorWidgetMod"
    }
}
