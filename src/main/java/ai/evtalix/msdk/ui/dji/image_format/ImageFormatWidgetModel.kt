/*
 * Supplies the image-format widget with the formats that one camera lens offers and with the
 * current selection, and passes format changes on. On setup it binds the format range, camera type
 * and product type keys for the stored camera index and lens. Each range update is copied into the
 * list the widget observes, or replaced with a fixed list for one camera and lens pair. The
 * selection and the set operation both go through the injected manager's camera manager, and
 * changing the camera source restarts the bindings.
 */
package ai.evtalix.msdk.ui.dji.image_format

import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.managers.DJIManager

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.key.ProductKey
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.camera.PhotoFileFormat
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.utils.common.ContextUtil
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.WidgetModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor

import io.reactivex.rxjava3.core.Flowable

import javax.inject.Inject

/**
 * Widget Model for the [ImageFormatWidget] used to define
 * the underlying logic and communication
 */
class ImageFormatWidgetModel(
    val model: DJISDKModel,
    store: ObservableInMemoryKeyedStore
) : WidgetModel(model, store), ICameraIndex {

    //region Data
    @Inject
    lateinit var djiManager: DJIManager

    /**
     * These defaults apply until updateCameraSource is called, and both are read when inSetup
     * builds its keys.
     */
    private var cameraIndex: ComponentIndexType = ComponentIndexType.LEFT_OR_MAIN
    private var lensType: CameraLensType = CameraLensType.CAMERA_LENS_ZOOM

    /**
     * Holds the range as reported, while the widget observes modifiedImageFormatProcessor instead.
     */
    private val imageFormatProcessor: DataProcessor<List<PhotoFileFormat>> =
        DataProcessor.create(emptyList())
    private val modifiedImageFormatProcessor: DataProcessor<List<PhotoFileFormat>> =
        DataProcessor.create(emptyList())
    private val productTypeProcessor: DataProcessor<ProductType> =
        DataProcessor.create(ProductType.UNKNOWN)
    private val cameraTypeProcessor: DataProcessor<CameraType> =
        DataProcessor.create(CameraType.NOT_SUPPORTED)
    //endregion

    //region LifeCycle
    init {
        // Fills djiManager, which selectedFormat and setFormat both need, so it runs during
        // construction.
        FeatureComponentHolder.get(ContextUtil.getContext()).inject(this)
    }

    override fun inSetup() {
        // The lambda runs on each range update. The check reads the last camera type received, and
        // until one arrives that value is NOT_SUPPORTED, so the full range is passed on. For an
        // M3T on the thermal lens, the list becomes the single radiometric JPEG entry whatever
        // range is reported.
        bindDataProcessor(
            KeyTools.createKey(CameraKey.KeyPhotoFileFormatRange, 0, cameraIndex.value(), lensType.value(), 0),
            imageFormatProcessor
        ) { formatRange ->
            /**
             * The M3T thermal lens only offers radiometric JPEG
             */
            if (cameraTypeProcessor.value == CameraType.M3T && lensType == CameraLensType.CAMERA_LENS_THERMAL) {
                modifiedImageFormatProcessor.onNext(listOf(PhotoFileFormat.RADIOMETRIC_JPEG))
            } else {
                modifiedImageFormatProcessor.onNext(formatRange)
            }
        }
        bindDataProcessor(
            KeyTools.createKey(CameraKey.KeyCameraType, 0, cameraIndex.value(), lensType.value(), 0),
            cameraTypeProcessor
        )
        bindDataProcessor(KeyTools.createKey(ProductKey.KeyProductType), productTypeProcessor)
    }

    override fun inCleanup() = Unit
    //endregion

    //region Processors
    val modifiedImageFormats: Flowable<List<PhotoFileFormat>>
        get() = modifiedImageFormatProcessor.toFlowable()

    val productType: Flowable<ProductType>
        get() = productTypeProcessor.toFlowable()

    val selectedFormat: Flowable<PhotoFileFormat>
        get() = djiManager.cameraManager.imageFormatStream
    //endregion

    //region Actions
    override fun getCameraIndex(): ComponentIndexType = cameraIndex

    override fun getLensType(): CameraLensType = lensType

    /**
     * Both fields are set before restart so that the rebuilt keys use the new index and lens pair.
     */
    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        this.cameraIndex = cameraIndex
        this.lensType = lensType
        restart()
    }

    fun setFormat(format: PhotoFileFormat, onResult: (Boolean) -> Unit) {
        djiManager.cameraManager.setFormat(format, onResult)
    }
    //endregion
}
