/*
 * Binds a Double-valued KeySliderWidget to the range and update keys that
 * SliderFactory.getUpDownExpoKeys returns for a flight mode read from XML. The init block picks
 * the mode, builds the model with getModel and then registers the listener. The listener's methods
 * turn a key's DoubleValueConfig into a SliderRange and convert values between the slider's Float
 * and the key's Double.
 */
package ai.evtalix.msdk.ui.dji.gain_expo.components.sliders

import ai.evtalix.msdk.ui.dji.gain_expo.model.AircraftFlightMode
import ai.evtalix.msdk.ui.dji.gain_expo.model.SliderConfig
import ai.evtalix.msdk.ui.dji.gain_expo.model.SliderFactory
import ai.evtalix.msdk.ui.dji.key_slider.KeySliderWidget
import ai.evtalix.msdk.ui.dji.key_slider.model.KeySliderItem
import ai.evtalix.msdk.ui.dji.key_slider.model.KeySliderListener
import ai.evtalix.msdk.ui.dji.key_slider.model.KeySliderModel
import ai.evtalix.msdk.ui.dji.key_slider.model.SliderRange

import android.content.Context
import android.util.AttributeSet

import dji.sdk.keyvalue.value.common.DoubleValueConfig

/**
 * Slider for up/down expo gain.
 *
 * Attrs:
 *      flight_mode: normal (default), sport, or tripod
 */
class ExpoUpDownSlider @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?
) : KeySliderWidget<DoubleValueConfig, Double>(context, attrs) {
    private val listener = object : KeySliderListener<DoubleValueConfig, Double> {
        // Copies min, max and default as floats, with step fixed at 0f; min 0.0, max 1.0 and
        // default 0.5 become from 0f, to 1f and defaultValue 0.5f.
        override fun onRangeUpdated(value: DoubleValueConfig): SliderRange {
            return SliderRange(
                    from = value.min.toFloat(),
                    to = value.max.toFloat(),
                    step = 0f,
                    defaultValue = value.defaultValue.toFloat())
        }

        // Widening keeps the float's binary value, so 0.3f arrives as about 0.30000001192092896,
        // not 0.3.
        override fun onSliderValueChanged(value: Float): Double {
            return value.toDouble()
        }

        override fun onKeyValueChanged(value: Double): Float {
            return value.toFloat()
        }
    }

    /**
     * Without attrs nothing below runs, so no model or listener is set.
     */
    init {
        if (attrs != null) {
            val styledAttrs = context.theme.obtainStyledAttributes(attrs, ai.evtalix.aircontrol2.R.styleable.GainExpoGroup, 0, 0)
            val flightMode: AircraftFlightMode
            try {
                // Reads the first GainExpoGroup attribute with 0 as the default, so an absent
                // value gives NORMAL. Any value outside 0..2 throws, and the finally block still
                // recycles the array.
                flightMode = when (styledAttrs.getInt(0, 0 /* normal */)) {
                    0 -> AircraftFlightMode.NORMAL
                    1 -> AircraftFlightMode.SPORT
                    2 -> AircraftFlightMode.TRIPOD
                    else -> throw IllegalArgumentException("Invalid flight mode, must be normal, sport or tripod")
                }

                // Previews in the layout editor skip the key lookup and the model setup.
                if (!isInEditMode) {
                    val gainExpoKeys = SliderFactory.getUpDownExpoKeys(flightMode)
                    setSliderModel(getModel(flightMode, gainExpoKeys))
                    setSliderListener(listener)
                }

            } finally {
                styledAttrs.recycle()
            }
        }
    }

    private fun getModel(
            flightMode: AircraftFlightMode,
            sliderConfig: SliderConfig<
                    DoubleValueConfig,
                    Double>): KeySliderModel<DoubleValueConfig, Double> {
        // The tag embeds the mode's string form, so each mode's slider gets its own tag. Values
        // are shown with two decimals.
        return KeySliderModel(
                widgetTag = "ExpoUpDownSlider-$flightMode",
                header = ai.evtalix.msdk.R.string.uxsdk_setting_ui_gain_expo_up_down,
                rangeItem = KeySliderItem(sliderConfig.rangeKey,
                        DoubleValueConfig(0.0, 0.0, 0.0)),
                updateItem = KeySliderItem(sliderConfig.updateKey, 0.0),
                decimalPrecision = 2,
                sliderUnit = null)
    }

    companion object {
        private const val TAG = "ExpoUpDownSlider"
    }
}
