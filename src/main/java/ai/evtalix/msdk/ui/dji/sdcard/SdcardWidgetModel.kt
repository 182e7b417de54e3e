/*
 * Keeps the camera's mode, its streamable lenses, the saved-lens settings for photos and for
 * video, and the product type in processors fed from SDK keys, and writes a new lens choice back.
 * inSetup binds four camera keys built for cameraIndex plus the product-type key, and the public
 * Flowables expose those processors to the widget. setSources reads the mode processor to pick
 * which settings key to write, so until setup has fed it the mode is UNKNOWN and the photo
 * settings are used.
 */
package ai.evtalix.msdk.ui.dji.sdcard

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.key.ProductKey
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.camera.CameraStreamSettingsInfo
import dji.sdk.keyvalue.value.camera.CameraVideoStreamSourceType
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.ux.core.base.CameraWidgetModel
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor

import io.reactivex.rxjava3.core.Flowable

/**
 * Widget model for the [SdcardWidget]: the camera mode, the lenses the camera streams and which of
 * them are saved when shooting photos and when recording video.
 */
class SdcardWidgetModel(
    djiSdkModel: DJISDKModel,
    keyedStore: ObservableInMemoryKeyedStore
) : CameraWidgetModel(djiSdkModel, keyedStore) {

    /**
     * Each processor holds the default shown until its key first reports; setSources compares its
     * new settings against these held values.
     */
    private val cameraModeProcessor = DataProcessor.create(CameraMode.UNKNOWN)
    private val streamRangeProcessor = DataProcessor.create(emptyList<CameraVideoStreamSourceType>())
    private val captureSettingsProcessor = DataProcessor.create(CameraStreamSettingsInfo())
    private val recordSettingsProcessor = DataProcessor.create(CameraStreamSettingsInfo())
    private val productTypeProcessor = DataProcessor.create(ProductType.UNKNOWN)

    /** The lenses last checked in the panel. */
    val checkedSources: DataProcessor<List<CameraVideoStreamSourceType>> = DataProcessor.create(emptyList())

    val cameraCaptureMode: Flowable<CameraMode>
        get() = cameraModeProcessor.toFlowable()
    val cameraStreamRange: Flowable<List<CameraVideoStreamSourceType>>
        get() = streamRangeProcessor.toFlowable()
    val sdcardCamera: Flowable<CameraStreamSettingsInfo>
        get() = captureSettingsProcessor.toFlowable()
    val sdcardVideo: Flowable<CameraStreamSettingsInfo>
        get() = recordSettingsProcessor.toFlowable()
    val productType: Flowable<ProductType>
        get() = productTypeProcessor.toFlowable()

    override fun inSetup() {
        bindDataProcessor(KeyTools.createKey(CameraKey.KeyCameraMode, cameraIndex), cameraModeProcessor)
        bindDataProcessor(KeyTools.createKey(CameraKey.KeyCameraVideoStreamSourceRange, cameraIndex), streamRangeProcessor)
        bindDataProcessor(KeyTools.createKey(CameraKey.KeyCaptureCameraStreamSettings, cameraIndex), captureSettingsProcessor)
        bindDataProcessor(KeyTools.createKey(CameraKey.KeyRecordCameraStreamSettings, cameraIndex), recordSettingsProcessor)
        bindDataProcessor(KeyTools.createKey(ProductKey.KeyProductType), productTypeProcessor)
    }

    override fun inCleanup() = Unit

    /**
     * Saves the given lenses in the current mode (video settings in video mode, photo settings
     * otherwise). DEFAULT_CAMERA stands for the lens currently shown. Nothing is written when the
     * camera already has these settings.
     */
    fun setSources(sources: List<CameraVideoStreamSourceType>) {
        // The panel's choice is stored before the early return below, so it is kept even when
        // nothing is written.
        checkedSources.onNext(sources)
        // Only VIDEO_NORMAL counts as video; every other mode, UNKNOWN included, takes the photo
        // settings.
        val video = cameraModeProcessor.value == CameraMode.VIDEO_NORMAL
        // Example: [DEFAULT_CAMERA, X] becomes the list [X] with the flag true, while [X] alone
        // gives [X] with the flag false.
        val settings = CameraStreamSettingsInfo(
            sources.filter { it != CameraVideoStreamSourceType.DEFAULT_CAMERA },
            sources.contains(CameraVideoStreamSourceType.DEFAULT_CAMERA)
        )
        if (settings == (if (video) recordSettingsProcessor else captureSettingsProcessor).value) return
        val key = if (video) CameraKey.KeyRecordCameraStreamSettings else CameraKey.KeyCaptureCameraStreamSettings
        // A failed write completes without error, and the processors keep the camera's previous
        // settings.
        djiSdkModel.setValue(KeyTools.createKey(key, cameraIndex), settings).onErrorComplete().subscribe()
    }
}
