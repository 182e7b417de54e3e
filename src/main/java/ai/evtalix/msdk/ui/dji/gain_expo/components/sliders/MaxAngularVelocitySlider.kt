/*
 * Binds an Int-valued KeySliderWidget to the keys that SliderFactory.getAngularVelocityKeys
 * returns for the flight mode set in XML. Init resolves the mode, builds the model and then sets
 * the listener. The listener is where the integer key meets the slider's Float. Ranges are
 * converted from IntValueConfig, and slider positions are truncated to Int before they reach the
 * key. Both unit systems use degrees per second.
 */
package ai.evtalix.msdk.ui.dji.gain_expo.components.sliders

import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.ui.dji.gain_expo.model.AircraftFlightMode
import ai.evtalix.msdk.ui.dji.gain_expo.model.SliderConfig
import ai.evtalix.msdk.ui.dji.gain_expo.model.SliderFactory
import ai.evtalix.msdk.ui.dji.key_slider.KeySliderWidget
import ai.evtalix.msdk.ui.dji.key_slider.model.KeySliderItem
import ai.evtalix.msdk.ui.dji.key_slider.model.KeySliderListener
import ai.evtalix.msdk.ui.dji.key_slider.model.KeySliderModel
import ai.evtalix.msdk.ui.dji.key_slider.model.SliderRange
import ai.evtalix.msdk.ui.dji.key_slider.model.SliderUnit

import android.content.Context
import android.util.AttributeSet

import dji.sdk.keyvalue.value.common.IntValueConfig

/**
 * Slider for max angular velocity.
 *
 * Attrs:
 *      flight_mode: normal (default), sport, or tripod
 */
class MaxAngularVelocitySlider @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?
) : KeySliderWidget<IntValueConfig, Int>(context, attrs) {
    private val listener = object : KeySliderListener<IntValueConfig, Int> {
        // The integer min, max and default become floats with step 0f. For example, min 10, max
        // 200 and default 90 give from 10f, to 200f and defaultValue 90f.
        override fun onRangeUpdated(value: IntValueConfig): SliderRange {
            return SliderRange(
                    from = value.min.toFloat(),
                    to = value.max.toFloat(),
                    step = 0f,
                    defaultValue = value.defaultValue.toFloat())
        }

        // toInt truncates toward zero, so a slider value of 45.9f sends 45 and -3.7f sends -3.
        override fun onSliderValueChanged(value: Float): Int {
            return value.toInt()
        }

        // Ints convert to Float exactly up to a magnitude of 16777216.
        override fun onKeyValueChanged(value: Int): Float {
            return value.toFloat()
        }
    }

    init {
        // A null attrs leaves the widget without a model or listener.
        if (attrs != null) {
            val styledAttrs = context.theme.obtainStyledAttributes(attrs, ai.evtalix.aircontrol2.R.styleable.GainExpoGroup, 0, 0)
            val flightMode: AircraftFlightMode
            try {
                // The first GainExpoGroup attribute defaults to 0, which is NORMAL. Any value
                // other than 0, 1 or 2 throws IllegalArgumentException.
                flightMode = when (styledAttrs.getInt(0, 0 /* normal */)) {
                    0 -> AircraftFlightMode.NORMAL
                    1 -> AircraftFlightMode.SPORT
                    2 -> AircraftFlightMode.TRIPOD
                    else -> throw IllegalArgumentException("Invalid flight mode, must be normal, sport or tripod")
                }

                // Previews in the layout editor skip the SliderFactory lookup and the model setup.
                if (!isInEditMode) {
                    val gainExpoKeys = SliderFactory.getAngularVelocityKeys(flightMode)
                    setSliderModel(getModel(flightMode, gainExpoKeys))
                    setSliderListener(listener)
                }

            } finally {
                // Recycling in finally also covers the throw for an invalid mode.
                styledAttrs.recycle()
            }
        }
    }

    private fun getModel(
            flightMode: AircraftFlightMode,
            sliderConfig: SliderConfig<
                    IntValueConfig,
                    Int>): KeySliderModel<IntValueConfig, Int> {
        // The tag embeds the mode's string form, so each mode gets a distinct tag.
        // decimalPrecision is 1 even though the key holds Int. Metric and imperial both name
        // DegreesPerSecond, so the unit setting selects the same unit either way.
        return KeySliderModel(
                widgetTag = "MaxAngularVelocitySlider-$flightMode",
                header = ai.evtalix.msdk.R.string.uxsdk_setting_ui_gain_expo_velocity_angular,
                rangeItem = KeySliderItem(sliderConfig.rangeKey,
                        IntValueConfig(0, 0, 0)),
                updateItem = KeySliderItem(sliderConfig.updateKey, 0),
                decimalPrecision = 1,
                sliderUnit = SliderUnit(
                        metricUnit = MeasurementUnit.AngleSpeed.DegreesPerSecond,
                        imperialUnit = MeasurementUnit.AngleSpeed.DegreesPerSecond)
        )
    }

    companion object {
        private const val TAG = "MaxAngularVelocitySlider"
    }
}
