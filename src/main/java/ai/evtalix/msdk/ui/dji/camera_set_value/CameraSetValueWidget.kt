package ai.evtalix.msdk.ui.dji.camera_set_value

import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.camera_set_value.CameraSetValueWidgetModel.ModelState

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.shawnlin.numberpicker.NumberPicker

import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.base.widget.ConstraintLayoutWidget
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore

/**
 * Value selector opened over the tapped exposure value (EV, ISO, shutter or aperture): a wheel of
 * the values the setting can take, on the camera's current one; turning it sets the camera.
 */
class CameraSetValueWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayoutWidget<Any>(context, attrs), ICameraIndex {

    private val widgetModel by lazy {
        CameraSetValueWidgetModel(DJISDKModel.getInstance(), ObservableInMemoryKeyedStore.getInstance())
    }

    private lateinit var picker: NumberPicker

    /** The value being edited; None while the selector is closed. */
    var modelState: ModelState = ModelState.None
        private set

    override fun getCameraIndex(): ComponentIndexType = widgetModel.cameraIndex
    override fun getLensType(): CameraLensType = widgetModel.lensType
    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        widgetModel.updateCameraSource(cameraIndex, lensType)
    }

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.widget_camera_set_value, this, true)
        picker = findViewById(R.id.number_picker)
        picker.wrapSelectorWheel = false
        picker.setOnValueChangedListener { _, _, index ->
            addDisposable(widgetModel.setValue(modelState, index).onErrorComplete().subscribe())
        }
        // Laid out though unseen until first opened, so the caller can centre it by its width at
        // the first tap.
        visibility = INVISIBLE
    }

    override fun reactToModelChanges() {
        addReaction(widgetModel.settingsChanged
            .observeOn(SchedulerProvider.ui())
            .subscribe { if (modelState != ModelState.None) showValues() })
    }

    /**
     * Opens the selector for [state] with its top left at ([x], [y]) and at most [size] pixels
     * tall, or closes it for None.
     */
    fun changeSelectorType(state: ModelState, x: Float, y: Float, size: Int) {
        modelState = state
        if (state == ModelState.None) {
            visibility = GONE
            return
        }
        this.x = x
        this.y = y
        if (size > 0) layoutParams = layoutParams?.also { it.height = size }
        showValues()
        visibility = VISIBLE
    }

    private fun showValues() {
        val options = widgetModel.options(modelState)
        // The labels are cleared before the bounds change, as the picker checks them against the
        // bounds.
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = (options.size - 1).coerceAtLeast(0)
        picker.displayedValues = options.toTypedArray()
        picker.value = widgetModel.selectedIndex(modelState).coerceAtLeast(0)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        widgetModel.setup()
    }

    override fun onDetachedFromWindow() {
        widgetModel.cleanup()
        super.onDetachedFromWindow()
    }
}
