package ai.evtalix.msdk.ui.dji.camera_capture.shoot_photo

import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.msdk.managers.StartPhotoShootCallback
import ai.evtalix.msdk.managers.StopPhotoShootCallback
import ai.evtalix.msdk.managers.StopRecordingVideoCallback

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.v5.manager.KeyManager
import dji.v5.utils.common.ContextUtil
import dji.v5.ux.core.base.CameraWidgetModel
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow

/**
 * Widget model for the capture button: shoots photos in the photo modes and records in video mode.
 * The camera mode comes from the camera manager; the results of the camera actions are not
 * reported.
 */
class ShootPhotoWidgetModel(
    djiSdkModel: DJISDKModel,
    keyedStore: ObservableInMemoryKeyedStore
) : CameraWidgetModel(djiSdkModel, keyedStore) {

    @Inject
    lateinit var djiManager: DJIManager

    init {
        FeatureComponentHolder.get(ContextUtil.getContext()).inject(this)
    }

    val cameraMode: StateFlow<CameraMode>
        get() = djiManager.cameraManager.cameraMode

    /** True while the camera takes photos (an interval series runs until stopped). */
    val isShootingPhoto: DataProcessor<Boolean> = DataProcessor.create(false)
    val isRecording: DataProcessor<Boolean> = DataProcessor.create(false)

    override fun inSetup() {
        bindDataProcessor(KeyTools.createKey(CameraKey.KeyIsTakingPhoto, cameraIndex), isShootingPhoto)
        bindDataProcessor(KeyTools.createKey(CameraKey.KeyIsRecording, cameraIndex), isRecording)
    }

    override fun inCleanup() = Unit

    /**
     * In video mode starts or stops recording; otherwise starts a photo, or stops the running
     * interval series.
     */
    fun capture() {
        val keys = KeyManager.getInstance()
        if (cameraMode.value == CameraMode.VIDEO_NORMAL) {
            if (isRecording.value) {
                keys.performAction(KeyTools.createKey(CameraKey.KeyStopRecord, cameraIndex), StopRecordingVideoCallback())
            } else {
                keys.performAction(KeyTools.createKey(CameraKey.KeyStartRecord, cameraIndex), null)
            }
        } else if (isShootingPhoto.value) {
            keys.performAction(KeyTools.createKey(CameraKey.KeyStopShootPhoto, cameraIndex), StopPhotoShootCallback())
        } else {
            keys.performAction(KeyTools.createKey(CameraKey.KeyStartShootPhoto, cameraIndex), StartPhotoShootCallback())
        }
    }
}
