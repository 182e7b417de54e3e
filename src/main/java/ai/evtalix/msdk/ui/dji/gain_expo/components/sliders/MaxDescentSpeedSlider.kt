/*
 * Slider view for the aircraft's maximum descent speed in one flight mode read from XML. Inflation
 * picks the descent keys for that mode from SliderFactory and builds a KeySliderModel from them.
 * The listener flips the sign both ways, so the user moves a positive speed while the key holds
 * the negated number.
 */
package ai.evtalix.msdk.ui.dji.gain_expo.components.sliders

import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.gain_expo.model.AircraftFlightMode
import ai.evtalix.msdk.ui.dji.gain_expo.model.SliderConfig
import ai.evtalix.msdk.ui.dji.gain_expo.model.SliderFactory
import ai.evtalix.msdk.ui.dji.key_slider.KeySliderWidget
import ai.evtalix.msdk.ui.dji.key_slider.model.KeySliderItem
import ai.evtalix.msdk.ui.dji.key_slider.model.KeySliderListener
import ai.evtalix.msdk.ui.dji.key_slider.model.KeySliderModel
import ai.evtalix.msdk.ui.dji.key_slider.model.SliderRange
import ai.evtalix.msdk.ui.dji.key_slider.model.SliderUnit

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

import dji.sdk.keyvalue.value.common.DoubleValueConfig

import kotlin.math.absoluteValue

/**
 * Show and change the value of the Maximum descend speed of the aircraft in the
 * given [AircraftFlightMode].
 */
class MaxDescentSpeedSlider(
    context: Context,
    attrs: AttributeSet?,
) : KeySliderWidget<DoubleValueConfig, Double>(context, attrs) {

    // The key stores descent speeds as negative values; the slider shows them as positive.
    private val listener = object : KeySliderListener<DoubleValueConfig, Double> {
        // The key's max is the slowest descent because the values are negative, so it becomes the
        // slider's lower bound. A key range of min -6.0 and max -1.0 with default -3.0 gives a
        // 1f..6f slider with default 3f.
        override fun onRangeUpdated(value: DoubleValueConfig): SliderRange {
            return SliderRange(
                value.max.toFloat().absoluteValue,
                value.min.toFloat().absoluteValue,
                0f,
                value.defaultValue.toFloat().absoluteValue,
            )
        }

        override fun onKeyValueChanged(value: Double): Float {
            // A key value of -4.2 shows as 4.2f; a positive key value would also show as positive,
            // since the sign is dropped either way.
            return value.toFloat().absoluteValue
        }

        override fun onSliderValueChanged(value: Float): Double {
            // Every slider value is written negated, so a slider at 2.5f stores -2.5 in the key.
            return value.toDouble() * -1
        }
    }

    /**
     * The listener is initialized before this block runs, so setAttrs can pass it on.
     */
    init {
        attrs?.also { setAttrs(context, attrs) }
    }

    @SuppressLint("NonConstantResourceId")
    private fun setAttrs(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            // Recycling in finally releases the TypedArray even when the mode check throws.
            context.theme.obtainStyledAttributes(it, ai.evtalix.aircontrol2.R.styleable.GainExpoGroup, 0, 0).apply {
                try {
                    // Index 0 of GainExpoGroup carries the mode: an absent attribute defaults to 0
                    // and NORMAL, and values outside 0..2 throw IllegalArgumentException.
                    when (getInt(0, 0)) {
                        0 -> AircraftFlightMode.NORMAL
                        1 -> AircraftFlightMode.SPORT
                        2 -> AircraftFlightMode.TRIPOD
                        else -> throw IllegalArgumentException("Invalid flight mode, must be normal, sport or tripod")
                    }.also { mode ->
                        if (!isInEditMode) {
                            // In the editor preview this is skipped, so the view gets no model or
                            // listener there.
                            setSliderModel(getModel(mode, SliderFactory.getDescentSpeedKeys(mode)))
                            setSliderListener(listener)
                        }
                    }
                } finally {
                    recycle()
                }
            }
        }
    }

    private fun getModel(
        flightMode: AircraftFlightMode,
        sliderConfig: SliderConfig<DoubleValueConfig, Double>,
    ): KeySliderModel<DoubleValueConfig, Double> {
        // The id joins the class name and mode. The range item starts as a zero DoubleValueConfig
        // and the value as 0.0, with speeds in metres or feet per second.
        return KeySliderModel<DoubleValueConfig, Double>(
            "MaxDescentSpeedSlider-$flightMode",
            R.string.uxsdk_setting_ui_gain_expo_speed_descent,
            KeySliderItem(sliderConfig.rangeKey, DoubleValueConfig(0.0, 0.0, 0.0)),
            KeySliderItem(sliderConfig.updateKey, 0.0),
            1,
            SliderUnit(MeasurementUnit.Speed.MetersPerSecond, MeasurementUnit.Speed.FeetPerSecond)
        )
    }


    companion object {
        private const val TAG = "MaxDescentSpeedSlider"
    }
}
