/*
 * Mirrors camera connection, exposure mode, exposure mode range and product type for one camera
 * index and lens into data processors that the widget observes. It also writes new exposure modes
 * back through the SDK model. Keys are built from the current index and lens only when setup runs,
 * so a source change must restart the bindings.
 */
package ai.evtalix.msdk.ui.dji.exposure_auto

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.key.ProductKey
import dji.sdk.keyvalue.value.camera.CameraExposureMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.WidgetModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

class ExposureAutoWidgetModel(
  val model: DJISDKModel,
  store: ObservableInMemoryKeyedStore,
) : WidgetModel(model, store), ICameraIndex {


  private val zoomCameraConnection: DataProcessor<Boolean> = DataProcessor.create(false)
  /**
   * Starts at PROGRAM until the camera reports a value, so the widget first shows auto.
   */
  val exposureModeProcessor: DataProcessor<CameraExposureMode> =
    DataProcessor.create(CameraExposureMode.PROGRAM)
  private val exposureModeRangeProcessor: DataProcessor<List<CameraExposureMode>> =
    DataProcessor.create(listOf())
  /**
   * Starts as UNKNOWN, which the widget treats as a supported product.
   */
  val productTypeProcessor: DataProcessor<ProductType> = DataProcessor.create(ProductType.UNKNOWN)
  private var cameraIndex = ComponentIndexType.LEFT_OR_MAIN
  private var lensType =  CameraLensType.CAMERA_LENS_ZOOM

  val exposureMode: Flowable<CameraExposureMode>
    get() = exposureModeProcessor.toFlowable()

  override fun inSetup() {
    bindDataProcessor(
      KeyTools.createCameraKey(
        CameraKey.KeyConnection,
        cameraIndex,
        lensType
      ),
      zoomCameraConnection
    )
    bindDataProcessor(
      KeyTools.createCameraKey(
        CameraKey.KeyExposureMode,
        cameraIndex,
        lensType
      ),
      exposureModeProcessor
    )
    bindDataProcessor(
      KeyTools.createCameraKey(
        CameraKey.KeyExposureModeRange,
        cameraIndex,
        lensType
      ),
      exposureModeRangeProcessor
    )
    bindDataProcessor(
      KeyTools.createKey(ProductKey.KeyProductType),
      productTypeProcessor
    )
  }

  override fun inCleanup() {
  }

  override fun getCameraIndex(): ComponentIndexType {
    return cameraIndex
  }

  override fun getLensType(): CameraLensType {
    return lensType
  }

  override fun updateCameraSource(
    cameraIndex: ComponentIndexType,
    lensType: CameraLensType,
  ) {
    this.cameraIndex = cameraIndex
    this.lensType = lensType
    // inSetup reads these fields only when it builds keys, so restart is needed for the bindings
    // to follow the new index and lens.
    restart()
  }

  /**
   * Builds the key from the index and lens current at call time and returns the result as a
   * Completable for the caller to subscribe to.
   */
  fun setExposureMode(mode: CameraExposureMode): Completable =
    djiSdkModel.setValue(KeyTools.createCameraKey(CameraKey.KeyExposureMode, cameraIndex, lensType),mode)

  companion object {
    private const val TAG = "ExposureAutoWidgetModel"
  }
}
