/*
 * Shows the camera's exposure mode as a two-part manual/auto label with the active part colored
 * green, and switches between manual and program exposure when tapped. The view owns an
 * ExposureAutoWidgetModel. It sets the model up on attach, cleans it up on detach and forwards
 * camera source changes to it. On the UI scheduler, exposure mode updates redraw the label,
 * product type updates toggle visibility, and connection state is republished as
 * ModelState.ProductConnected.
 */
package ai.evtalix.msdk.ui.dji.exposure_auto

import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.LinearLayoutWidget
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import dji.sdk.keyvalue.value.camera.CameraExposureMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore

class ExposureAutoWidget(
  context: Context,
  attrs: AttributeSet?
): LinearLayoutWidget<ExposureAutoWidget.ModelState>(context, attrs), ICameraIndex {

  /**
   * Built on first access from the shared SDK model and keyed store singletons, so each widget
   * instance gets its own model.
   */
  private val widgetModel by lazy {
    ExposureAutoWidgetModel(
      DJISDKModel.getInstance(),
      ObservableInMemoryKeyedStore.getInstance()
    )
  }

  private lateinit var modeTextView: TextView

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Bindings run only while the view is attached, paired with cleanup in onDetachedFromWindow.
    widgetModel.setup()
  }

  override fun onDetachedFromWindow() {
    widgetModel.cleanup()
    super.onDetachedFromWindow()
  }

  override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
    LayoutInflater.from(context).inflate(R.layout.widget_exposure_auto, this, true)
    modeTextView = findViewById(R.id.textView)
    // Keeps any background supplied through attributes and falls back to the black rectangle only
    // when none is set.
    if (background == null) {
      setBackgroundResource(R.drawable.uxsdk_background_black_rectangle)
    }

    // Toggles between manual and program (auto) exposure.
    setOnClickListener {
      // Reads the last cached mode instead of querying the camera. Before any value arrives, the
      // default PROGRAM is used, so the first tap requests MANUAL. Any mode other than MANUAL also
      // goes to MANUAL.
      widgetModel.exposureModeProcessor.value.let{
        val mode = when (it){
          CameraExposureMode.MANUAL -> CameraExposureMode.PROGRAM
          else -> CameraExposureMode.MANUAL
        }
        // Failures are only logged, and the empty error consumer keeps them from surfacing as
        // undelivered RxJava errors. The label changes only once the camera reports the new mode.
        addDisposable(
          widgetModel.setExposureMode(mode)
          .observeOn(SchedulerProvider.io())
          .doOnError{ Log.i(TAG, "initView: Could not set mode.")}
          .subscribe({}, {})
        )
      }
    }
  }

  override fun getCameraIndex(): ComponentIndexType {
    return widgetModel.getCameraIndex()
  }

  override fun getLensType(): CameraLensType {
    return widgetModel.getLensType()
  }

  override fun updateCameraSource(
    cameraIndex: ComponentIndexType,
    lensType: CameraLensType
  ) {
    widgetModel.updateCameraSource(cameraIndex,lensType)
  }

  override fun reactToModelChanges() {
    addReaction(widgetModel.productConnection
      .observeOn(SchedulerProvider.ui())
      .subscribe {
        widgetStateDataProcessor.onNext(ModelState.ProductConnected(it))
      })

    addReaction(
      widgetModel.exposureMode
      .observeOn(SchedulerProvider.ui())
      .subscribe {
        updateUI(it)
      })

    addReaction(widgetModel.productTypeProcessor.toFlowable()
      .observeOn(SchedulerProvider.ui())
      .subscribe {
        checkSupportedProducts(it)
      })
  }

  private fun checkSupportedProducts(productType: ProductType) {
    // Only the DJI Mini 3 hides the widget; every other type, including the initial UNKNOWN, keeps
    // it visible.
    visibility = when (productType) {
      ProductType.DJI_MINI_3 -> View.GONE
      else -> View.VISIBLE
    }
  }

  private fun updateUI(value : CameraExposureMode) {
    val auto = context.getString(ai.evtalix.aircontrol2.R.string.auto)
    val manual = context.getString(ai.evtalix.aircontrol2.R.string.manual_abbreviation)
    val label = context.getString(ai.evtalix.aircontrol2.R.string.one_over_two,manual,auto)
    val substring = when(value){
      CameraExposureMode.PROGRAM -> auto
      else -> manual
    }
    val color = resources.getColor(R.color.uxsdk_green,null)

    // Highlights the active mode within the label.
    val startIndex = label.indexOf(substring)
    val endIndex = startIndex + substring.length
    val finalItem = SpannableString(label)
    finalItem.setSpan(
      ForegroundColorSpan(color),
      startIndex,
      endIndex,
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    modeTextView.setText(finalItem)
  }

  sealed class ModelState {

    data class ProductConnected(val boolean: Boolean) : ModelState()
  }

  companion object {

    private const val TAG = "ExposureAutoWidget"
  }
}
