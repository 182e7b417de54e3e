/*
 * Shows a drone key's value on a slider with a text field, and writes the user's changes back
 * through KeySliderWidgetModel. setSliderModel creates the widget model, and reactToModelChanges
 * returns early until it has been called. That method combines the model's update, range and
 * unit-type processors into a SliderUpdate, and initializeUI then redraws the bounds, value and
 * title on the UI thread and rebinds the input listeners. Drags go through onSliderUpdate into a
 * channel that is debounced for 400 ms before updateValue, while typed values call updateValue
 * right away. The KeySliderListener converts between the key's types and slider floats.
 */
package ai.evtalix.msdk.ui.dji.key_slider

import ai.evtalix.aircontrol2.util.ext.trim
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.aircontrol2.util.unit_conversions.getUnitSuffix
import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.key_slider.model.KeySliderListener
import ai.evtalix.msdk.ui.dji.key_slider.model.KeySliderModel
import ai.evtalix.msdk.ui.dji.key_slider.model.SliderUpdate

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.google.android.material.slider.Slider

import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.base.widget.ConstraintLayoutWidget
import dji.v5.ux.core.communication.GlobalPreferencesManager
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.extension.getString
import dji.v5.ux.core.util.UnitConversionUtil.UnitType

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.debounce

/**
 * T is the key's range type and U its value type: onRangeUpdated maps a T to a float range with
 * from, to, step and defaultValue, onKeyValueChanged maps a U to a float, and onSliderValueChanged
 * maps a float back to a U.
 */
open class KeySliderWidget<T : Any, U : Any>(context: Context, attrs: AttributeSet?) : ConstraintLayoutWidget<Unit>(context, attrs) {

    companion object {
        private const val TAG = "KeySliderWidget"
    }

    private var slider: Slider? = null
    private var textInput: EditText? = null
    private var minText: TextView? = null
    private var maxText: TextView? = null
    private var widgetModel: KeySliderWidgetModel<T, U>? = null
    private var sliderTitle: TextView? = null
    private var sliderListener: KeySliderListener<T, U>? = null
    private var sliderModel: KeySliderModel<T, U>? = null

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, and onDetachedFromWindow
     * cancels only the children, so the scope can still launch again later.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * The channel is unbuffered, so trySend drops the value when no receiver is waiting rather
     * than suspending the slider callback.
     */
    private val sliderFlow: Channel<U> = Channel()

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.widget_key_slider, this, true)
        slider = findViewById(R.id.key_slider)

        // Returning false lets the Slider still handle the touch itself.
        slider?.setOnTouchListener { view, _ ->
            // Keeps parent views from intercepting the slider's touch gestures
            view.parent.requestDisallowInterceptTouchEvent(true)
            false
        }

        textInput = findViewById(R.id.slider_edit_text)
        minText = findViewById(R.id.key_slider_min)
        maxText = findViewById(R.id.key_slider_max)
        sliderTitle = findViewById(R.id.key_slider_title)
    }

    fun setSliderListener(listener: KeySliderListener<T, U>) {
        sliderListener = listener
    }

    fun setSliderModel(model: KeySliderModel<T, U>) {
        sliderModel = model

        // setup is not called here; onAttachedToWindow calls it.
        widgetModel = KeySliderWidgetModel(
            DJISDKModel.getInstance(),
            model,
            ObservableInMemoryKeyedStore.getInstance(),
            GlobalPreferencesManager.getInstance()
        )
    }

    /**
     * Clamps the typed number to the slider bounds and shows the clamped value. It converts the
     * number from the displayed unit to the metric unit, rounds it and writes it without
     * debouncing; for bounds 0..120, typing 150 gives 120.
     */
    private fun onUserText(currentValue: Float?, unit: MeasurementUnit?) {
        val model = sliderModel ?: return
        // Null when the text did not parse as a float.
        currentValue ?: return
        sanitizeValue(currentValue)?.let { value ->
            textInput?.setText(value.toString())
            slider?.value = value
            val metricUnit = model.sliderUnit?.metricUnit
            // Converts only when the model has a slider unit and a display unit was chosen;
            // otherwise the number is used as it is.
            val newValue = if (metricUnit != null && unit != null) {
                Measurement(unit, value.toDouble()).getValue(metricUnit)
            } else value.toDouble()

            // If no listener is set, nothing is written.
            val processedValue = sliderListener?.onSliderValueChanged(newValue.trim(model.decimalPrecision).toFloat())
            processedValue?.let { updateValue(model, it) }
        }
    }

    private fun onSliderUpdate(value: Float, unit: MeasurementUnit?) {
        val model = sliderModel ?: return
        val keyModel = widgetModel ?: return
        val listener = sliderListener ?: return
        val range = listener.onRangeUpdated(keyModel.rangeProcessor.value)

        // A 0..0 range counts as not yet received, so drags are ignored.
        if (range.from == 0F && range.to == 0F) return
        sanitizeValue(value)?.let { sanitizedValue ->
            val measurementUnit = model.sliderUnit?.metricUnit
            // The text shows the value in the displayed unit, while the value sent on is converted
            // to the metric unit.
            textInput?.setText(sanitizedValue.toDouble().trim(model.decimalPrecision).toFloat().toString())
            val newValue = if (measurementUnit != null && unit != null) {
                Measurement(unit, sanitizedValue.toDouble()).getValue(measurementUnit)
            } else sanitizedValue.toDouble()
            // Values are queued instead of written directly, so a fast drag produces one write
            // after the debounce.
            listener.onSliderValueChanged(newValue.trim(model.decimalPrecision).toFloat()).let { processedValue ->
                sliderFlow.trySend(processedValue)
            }
        }
    }

    /**
     * Returns null only when the slider view is missing; for bounds 10..50, the value 5 becomes 10
     * and 60 becomes 50.
     */
    private fun sanitizeValue(value: Float): Float? {
        val min = slider?.valueFrom ?: return null
        val max = slider?.valueTo ?: return null
        val newValue = when {
            value < min -> min
            value > max -> max
            else -> value
        }

        return newValue
    }

    override fun reactToModelChanges() {
        val model = this.sliderModel ?: return
        val keyModel = this.widgetModel ?: return

        // This collector runs until onDetachedFromWindow cancels the scope's children.
        coroutineScope.launch {
            // The debounce operator ensures valueFlow is emitted only if
            // no new value has been emitted within the mentioned interval
            val valueFlow = sliderFlow.receiveAsFlow().debounce(400)
            valueFlow.collect { value ->
                updateValue(model, value)
            }
        }
        // combineLatest emits only after all three processors have produced a value, then again
        // whenever any one of them changes.
        val sliderALordExists = Flowable.combineLatest(
            keyModel.updateProcessor.toFlowable(),
            keyModel.rangeProcessor.toFlowable(),
            keyModel.unitTypeDataProcessor.toFlowable(),
            Function3<U, T, UnitType, SliderUpdate<T, U?>> { update, range, unitType ->
                SliderUpdate(range, update, unitType)
            }
        )
        // initializeUI touches views, so the updates are observed on the UI scheduler.
        addReaction(sliderALordExists.observeOn(SchedulerProvider.ui())
            .subscribe { update -> initializeUI(update) })
    }

    private fun updateValue(model: KeySliderModel<T, U>, value: U, resultCallback: ((Boolean) -> Unit)? = null) {
        // Skips the write when the value already equals the processor's current value.
        if (value != widgetModel?.updateProcessor?.value) {
            widgetModel?.setUpdateValue(value)
                ?.observeOn(SchedulerProvider.io())
                ?.doOnComplete {
                    resultCallback?.invoke(true)
                }
                ?.doOnError {
                    // The error is logged here, and the error handler passed to subscribe keeps it
                    // from reaching RxJava's global error handler.
                    Log.e(TAG, "${model.widgetTag} - reactToModelChanges: Error Updating: ${it.message}")
                    resultCallback?.invoke(false)
                }
                ?.subscribe({ }, { })
        }
    }

    private fun initializeUI(sliderUpdate: SliderUpdate<T, U?>) {
        val model = sliderModel ?: return
        val listener = sliderListener ?: return
        val rawData: U? = sliderUpdate.update
        val keyRange: T? = sliderUpdate.range
        // Both a range and a value are needed before anything is drawn.
        if (keyRange == null || rawData == null) return
        val range = listener.onRangeUpdated(keyRange)
        val currentValue = listener.onKeyValueChanged(rawData)

        // Ignore an empty range and values outside the range
        if (range.from == 0F && range.to == 0F) return
        if (currentValue < range.from || currentValue > range.to) return

        val selectedUnitClick = getSelectedUnit(sliderUpdate.unitType)
        selectedUnitClick?.let { unit ->
            sliderTitle?.let { slider ->
                slider.text = getString(model.header, getString(getUnitSuffix(unit)))
            }
        } ?: sliderTitle?.let { slider ->
            slider.text = getString(model.header)
        }

        // The range and value arrive in the metric unit and are converted to the selected display
        // unit when the model has a slider unit.
        val from = model.sliderUnit?.let {
            Measurement(it.metricUnit, range.from.toDouble()).getValue(selectedUnitClick!!)
        } ?: range.from.toDouble()

        val to = model.sliderUnit?.let {
            Measurement(it.metricUnit, range.to.toDouble()).getValue(selectedUnitClick!!)
        } ?: range.to.toDouble()

        val value = model.sliderUnit?.let {
            Measurement(it.metricUnit, currentValue.toDouble()).getValue(selectedUnitClick!!)
        } ?: currentValue.toDouble()

        // Bounds are rounded to one decimal, and the value to the model's decimalPrecision.
        val roundedFrom = from.trim(1)
        val roundedTo = to.trim(1)
        val roundedValue = value.trim(model.decimalPrecision)

        slider?.valueFrom = roundedFrom.toFloat()
        minText?.text = roundedFrom.toString()
        slider?.valueTo = roundedTo.toFloat()
        maxText?.text = roundedTo.toString()
        slider?.stepSize = range.step
        // The value is set after both bounds so that it is checked against the new range.
        slider?.value = roundedValue.toFloat()
        textInput?.setText(roundedValue.toString())
        // initializeUI runs on each combined update, so old listeners are removed to keep them
        // from stacking; the new one captures the current unit.
        slider?.clearOnChangeListeners()
        // Only user changes are forwarded, so setting slider.value in code does not loop back into
        // a write.
        slider?.addOnChangeListener { slider, value, fromUser ->
            if (fromUser) onSliderUpdate(value, selectedUnitClick)
        }

        // setOnEditorActionListener replaces any earlier handler. Focus is cleared on any editor
        // action, and returning false keeps the default handling.
        textInput?.setOnEditorActionListener { textView, action, event ->
            if (action == EditorInfo.IME_ACTION_DONE) {
                onUserText(textView.text.toString().toFloatOrNull(), selectedUnitClick)
            }
            textView.clearFocus()
            false
        }
    }

    /**
     * Null when the model has no slider unit, in which case values are shown without conversion.
     */
    private fun getSelectedUnit(unitType: UnitType): MeasurementUnit? = sliderModel?.sliderUnit?.let {
        when (unitType) {
            UnitType.METRIC -> it.metricUnit
            UnitType.IMPERIAL -> it.imperialUnit
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            widgetModel?.setup()
        }
    }

    override fun onDetachedFromWindow() {
        if (!isInEditMode) {
            widgetModel?.cleanup()
            // Cancelling the children also drops any value still waiting in the debounce.
            coroutineScope.coroutineContext.cancelChildren()
        }
        super.onDetachedFromWindow()
    }

    /**
     * Writes the range's defaultValue through the listener's conversion and does nothing before a
     * range has been received.
     */
    fun resetSettingValue() {
        val listener = this.sliderListener

        widgetModel?.rangeProcessor?.value?.let { currentRange ->
            sliderModel?.let { model ->
                listener?.let {
                    updateValue(model, it.onSliderValueChanged(it.onRangeUpdated(currentRange).defaultValue))
                }
            }
        }
    }
}
