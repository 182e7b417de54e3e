/*
 * Slider view that reads and writes the aircraft's maximum ascent speed for one flight mode picked
 * in XML. On inflation the mode attribute selects range and value keys from SliderFactory and
 * wraps them in a KeySliderModel. The listener then passes values between keys and slider without
 * changing sign or scale.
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

/**
 * Show and change the value of the Maximum Ascent speed of the aircraft in the
 * given [AircraftFlightMode].
 */
class MaxAscentSpeedSlider(
    context: Context,
    attrs: AttributeSet?,
) : KeySliderWidget<DoubleValueConfig, Double>(context, attrs) {

    /**
     * Declared above the init block, so Kotlin has already set it when setAttrs hands it to
     * setSliderListener; declared below init it would still be null at that point.
     */
    private val listener = object : KeySliderListener<DoubleValueConfig, Double> {
        override fun onRangeUpdated(value: DoubleValueConfig): SliderRange {
            // Copies min, max and default straight across: a config of 1.0..6.0 with default 5.0
            // becomes a 1f..6f range with default 5f, and the third argument is always 0f.
            return SliderRange(
                value.min.toFloat(),
                value.max.toFloat(),
                0f,
                value.defaultValue.toFloat(),
            )
        }

        override fun onKeyValueChanged(value: Double): Float {
            return value.toFloat()
        }

        override fun onSliderValueChanged(value: Float): Double {
            return value.toDouble()
        }
    }

    /**
     * Only inflation with attributes sets up a model and listener; a view built with null attrs
     * gets neither from this class.
     */
    init {
        attrs?.also { setAttrs(context, attrs) }
    }

    @SuppressLint("NonConstantResourceId")
    private fun setAttrs(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            // The TypedArray from obtainStyledAttributes must be recycled, and the finally block
            // does this even when an invalid mode throws.
            context.theme.obtainStyledAttributes(it, ai.evtalix.aircontrol2.R.styleable.GainExpoGroup, 0, 0).apply {
                try {
                    // A missing attribute reads as 0 and gives NORMAL; any value other than 0, 1
                    // or 2 fails inflation with IllegalArgumentException.
                    when (getInt(0, 0)) {
                        0 -> AircraftFlightMode.NORMAL
                        1 -> AircraftFlightMode.SPORT
                        2 -> AircraftFlightMode.TRIPOD
                        else -> throw IllegalArgumentException("Invalid flight mode, must be normal, sport or tripod")
                    }.also { mode ->
                        if (!isInEditMode) {
                            // Skipped in the layout editor preview, so the preview has no model or
                            // listener.
                            setSliderModel(getModel(mode, SliderFactory.getAscentSpeedKeys(mode)))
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
        // The id holds the flight mode, so each mode's slider gets its own id. Both items start
        // from zero placeholders, with metres per second and feet per second as the unit pair.
        return KeySliderModel<DoubleValueConfig, Double>(
            "MaxAscentSpeedSlider-$flightMode",
            R.string.uxsdk_setting_ui_gain_expo_speed_ascent,
            KeySliderItem(sliderConfig.rangeKey, DoubleValueConfig(0.0, 0.0, 0.0)),
            KeySliderItem(sliderConfig.updateKey, 0.0),
            1,
            SliderUnit(MeasurementUnit.Speed.MetersPerSecond, MeasurementUnit.Speed.FeetPerSecond)
        )
    }

    companion object {
        private const val TAG = "MaxAscentSpeedSlider"
    }
}
