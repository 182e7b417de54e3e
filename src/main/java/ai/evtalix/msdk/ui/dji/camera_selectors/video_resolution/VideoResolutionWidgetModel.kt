/*
 * Exposes, as streams, the supported video resolution and frame rate pairs and the current pair
 * for one camera index and lens, plus the connected product type. It also writes a chosen pair
 * back through the SDK. inSetup binds SDK keys to three data processors, and the public Flowables
 * read from those processors. updateCameraSource swaps the index and lens, then calls restart so
 * the bindings that read them can be made again.
 */
package ai.evtalix.msdk.ui.dji.camera_selectors.video_resolution

import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.msdk.models.CameraComponent

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.key.ProductKey
import dji.sdk.keyvalue.value.camera.VideoResolutionFrameRate
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.utils.common.ContextUtil
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.WidgetModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

import javax.inject.Inject

class VideoResolutionWidgetModel(
    val model: DJISDKModel,
    store: ObservableInMemoryKeyedStore
) : WidgetModel(model, store), ICameraIndex {
    companion object {
        private const val TAG = "VideoResolutionWidgetMo"
    }

    /**
     * Filled by the injection in the init block below and read only to seed the starting camera
     * index and lens.
     */
    @Inject
    lateinit var djiManager: DJIManager

    /**
     * Kotlin runs init blocks and property initializers in source order. This injection must stay
     * above the initializers that read djiManager, or they would hit an uninitialized lateinit
     * property.
     */
    init {
        FeatureComponentHolder.get(ContextUtil.getContext()).inject(this)
    }

    // get camera index from dji manager, then fall  back to default if the props do not exist
    private var cameraIndex: ComponentIndexType =
        (djiManager.cameraManager.cameraInfo.value as CameraComponent?)?.main
            ?: ComponentIndexType.LEFT_OR_MAIN
    /**
     * The starting lens is the camera manager's current lens value.
     */
    private var lensType: CameraLensType = djiManager.cameraManager.lensType.value as CameraLensType


    /**
     * Starts as an empty list, so the widget shows no rows until the SDK reports a range.
     */
    private val videoResolutionRangeProcessor: DataProcessor<List<VideoResolutionFrameRate>> =
        DataProcessor.create(emptyList())
    private val selectedResolutionProcessor: DataProcessor<VideoResolutionFrameRate> =
        DataProcessor.create(VideoResolutionFrameRate())

    /**
     * Stays UNKNOWN until the product key reports, so the widget's enterprise check sees UNKNOWN
     * until then.
     */
    private val modelProcessor: DataProcessor<ProductType> = DataProcessor.create(ProductType.UNKNOWN)

    //region data

    val videoResolutionRange: Flowable<List<VideoResolutionFrameRate>>
        get() = videoResolutionRangeProcessor.toFlowable()
    val selectedResolution: Flowable<VideoResolutionFrameRate>
        get() = selectedResolutionProcessor.toFlowable()

    val currentAircraft: Flowable<ProductType>
        get() = modelProcessor.toFlowable()

    //endregion

    //region Lifecycle
    override fun inSetup() {
        // Keys are built from the fields' values at setup time, so these bindings follow whatever
        // updateCameraSource last set.
        bindDataProcessor(
            KeyTools.createCameraKey(
                CameraKey.KeyVideoResolutionFrameRateRange, cameraIndex, lensType
            ), videoResolutionRangeProcessor
        )

        // The current pair is read through a key built from the raw index and lens values, with
        // zero in the other positions. setVideoResolution writes through createCameraKey instead.
        bindDataProcessor(
            KeyTools.createKey(
                CameraKey.KeyVideoResolutionFrameRate,
                0,
                cameraIndex.value(),
                lensType.value(),
                0
            ), selectedResolutionProcessor
        )

        // The product type key does not depend on camera index or lens.
        bindDataProcessor(KeyTools.createKey(ProductKey.KeyProductType), modelProcessor)
    }

    override fun inCleanup() {
        // not implemented
    }
    //endregion

    //region data

    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        this.cameraIndex = cameraIndex
        this.lensType = lensType
        // Both fields are assigned before restart, so setup builds its keys with the new source.
        restart()
    }

    /**
     * The returned Completable does nothing until subscribed; the widget subscribes when a row is
     * tapped.
     */
    fun setVideoResolution(mode: VideoResolutionFrameRate): Completable =
        djiSdkModel.setValue(
            KeyTools.createCameraKey(
                CameraKey.KeyVideoResolutionFrameRate,
                cameraIndex,
                lensType
            ), mode
        )

    /**
     * The widget compares this value with an incoming source before asking for an update.
     */
    override fun getCameraIndex(): ComponentIndexType {
        return cameraIndex
    }

    override fun getLensType(): CameraLensType {
        return lensType
    }
    //endregion
}
