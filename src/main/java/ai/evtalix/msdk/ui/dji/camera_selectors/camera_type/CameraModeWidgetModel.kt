/*
 * Reduces the camera-mode key of one camera lens to a basic PHOTO or VIDEO value, and writes a
 * normal photo or video mode when a different basic mode is requested. While the model is set up,
 * each key value passes to the callback, which maps video modes to VIDEO and everything else to
 * PHOTO. updateCameraSource stores the new index and lens, then calls restart so the binding uses
 * them. The widget reads basicCameraMode both as a stream and, through blockingFirst, as a current
 * value.
 */
package ai.evtalix.msdk.ui.dji.camera_selectors.camera_type

import ai.evtalix.msdk.ui.dji.camera_selectors.camera_type.model.BasicCameraMode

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

/**
 * Widget model for the camera type widget.
 */
class CameraModeWidgetModel(
    val model: DJISDKModel,
    store: ObservableInMemoryKeyedStore
) : WidgetModel(model, store),
    ICameraIndex {

    private var cameraIndex: ComponentIndexType = ComponentIndexType.LEFT_OR_MAIN
    private var lensType: CameraLensType = CameraLensType.CAMERA_LENS_ZOOM

    /**
     * Seeded with PHOTO_NORMAL and PHOTO, so basicCameraMode has a value before the key reports
     * one and blockingFirst returns at once.
     */
    private val cameraCaptureModeProcessor: DataProcessor<CameraMode> = DataProcessor.create(CameraMode.PHOTO_NORMAL)
    private val basicCameraModeProcessor: DataProcessor<BasicCameraMode> = DataProcessor.create(BasicCameraMode.PHOTO)

    override fun getCameraIndex(): ComponentIndexType {
        return cameraIndex
    }

    override fun getLensType(): CameraLensType {
        return lensType
    }

    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        this.cameraIndex = cameraIndex
        this.lensType = lensType
        restart()
    }

    //region Data
    val basicCameraMode: Flowable<BasicCameraMode>
        get() = basicCameraModeProcessor.toFlowable()
    //endregion

    //region Lifecycle
    override fun inSetup() {
        // Here the key is made by createCameraKey from the index and lens, and each key update
        // also updates the basic-mode processor.
        bindDataProcessor(
            KeyTools.createCameraKey(
                CameraKey.KeyCameraMode,
                cameraIndex,
                lensType
            ), cameraCaptureModeProcessor
        ) { cameraMode: CameraMode? ->
            if (cameraMode?.isVideoMode == true) {
                basicCameraModeProcessor.onNext(BasicCameraMode.VIDEO)
            } else {
                basicCameraModeProcessor.onNext(BasicCameraMode.PHOTO)
            }
        }
    }

    override fun inCleanup() {
        // Not implemented
    }
    //endregion

    //region Actions
    fun setCaptureMode(mode: BasicCameraMode): Completable {
        // The current mode is read when setCaptureMode is called, not when the returned
        // Completable is subscribed.
        val currentMode = basicCameraMode.blockingFirst()
        return if (currentMode == mode) {
            // No write is made when the basic mode already matches. For example, choosing PHOTO
            // while the camera is in any mode that is not a video mode does nothing, because that
            // mode already maps to PHOTO.
            Completable.complete()
        } else {
            // The requested basic mode always maps to its normal variant. Switching from photo to
            // video therefore always requests VIDEO_NORMAL, whatever video mode was used before.
            djiSdkModel.setValue(
                KeyTools.createCameraKey(
                    CameraKey.KeyCameraMode,
                    cameraIndex,
                    lensType
                ),
                when(mode){
                    BasicCameraMode.PHOTO -> CameraMode.PHOTO_NORMAL
                    BasicCameraMode.VIDEO -> CameraMode.VIDEO_NORMAL
                }
            )
        }
    }
    //endregion

    companion object {
        private const val TAG = "CameraModeWidgetModel"
    }
}
