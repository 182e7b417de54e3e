/*
 * Binds a Double-valued KeySliderWidget to the horizontal-speed keys that
 * SliderFactory.getHorizontalSpeedKeys returns for a flight mode read from XML. The flow is the
 * same as for the expo sliders: resolve the mode, build the model, then attach the listener that
 * converts between the key's Double and the slider's Float. Unlike those sliders, its model
 * declares speed units for metric and imperial display and uses one decimal.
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

import dji.sdk.keyvalue.value.common.DoubleValueConfig

/**
 * Slider for horizontal speed.
 *
 * Attrs:
 *      flight_mode: normal (default), sport, or tripod
 */
class HorizontalSpeedSlider @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?
) : KeySliderWidget<DoubleValueConfig, Double>(context, attrs) {
    private val listener = object : KeySliderListener<DoubleValueConfig, Double> {
        // Each DoubleValueConfig bound is narrowed to Float and step is 0f. For example, min 1.0,
        // max 15.0 and default 10.0 give from 1f, to 15f and defaultValue 10f.
        override fun onRangeUpdated(value: DoubleValueConfig): SliderRange {
            return SliderRange(
                    from = value.min.toFloat(),
                    to = value.max.toFloat(),
                    step = 0f,
                    defaultValue = value.defaultValue.toFloat())
        }

        // Values the user sets reach the key widened to Double, so 2.7f arrives as about
        // 2.700000047683716.
        override fun onSliderValueChanged(value: Float): Double {
            return value.toDouble()
        }

        // Narrowing to Float rounds the key's Double to the nearest float.
        override fun onKeyValueChanged(value: Double): Float {
            return value.toFloat()
        }
    }

    init {
        // When attrs is null the init block does nothing, so no model or listener is set.
        if (attrs != null) {
            val styledAttrs = context.theme.obtainStyledAttributes(attrs, ai.evtalix.aircontrol2.R.styleable.GainExpoGroup, 0, 0)
            val flightMode: AircraftFlightMode
            try {
                // A missing attribute reads as 0, which is NORMAL. Values outside 0..2 throw, and
                // the finally block still runs.
                flightMode = when (styledAttrs.getInt(0, 0 /* normal */)) {
                    0 -> AircraftFlightMode.NORMAL
                    1 -> AircraftFlightMode.SPORT
                    2 -> AircraftFlightMode.TRIPOD
                    else -> throw IllegalArgumentException("Invalid flight mode, must be normal, sport or tripod")
                }

                // The layout editor preview skips key lookup and model setup.
                if (!isInEditMode) {
                    val gainExpoKeys = SliderFactory.getHorizontalSpeedKeys(flightMode)
                    setSliderModel(getModel(flightMode, gainExpoKeys))
                    setSliderListener(listener)
                }

            } finally {
                // The TypedArray is released on both the normal path and the throwing path.
                styledAttrs.recycle()
            }
        }
    }

    private fun getModel(
            flightMode: AircraftFlightMode,
            sliderConfig: SliderConfig<
                    DoubleValueConfig,
                    Double>): KeySliderModel<DoubleValueConfig, Double> {
        // The tag embeds the mode's string form, so each mode's tag differs. Values show one
        // decimal. The unit pairs meters per second for metric with feet per second for imperial.
        return KeySliderModel(
                widgetTag = "HorizontalSpeedSlider-$flightMode",
                header = ai.evtalix.msdk.R.string.uxsdk_setting_ui_gain_expo_speed_horizontal,
                rangeItem = KeySliderItem(sliderConfig.rangeKey,
                        DoubleValueConfig(0.0, 0.0, 0.0)),
                updateItem = KeySliderItem(sliderConfig.updateKey, 0.0),
                decimalPrecision = 1,
                sliderUnit = SliderUnit(
                        metricUnit = MeasurementUnit.Speed.MetersPerSecond,
                        imperialUnit = MeasurementUnit.Speed.FeetPerSecond)
        )
    }

    companion object {
        private const val TAG = "HorizontalSpeedSlider"
    }
}
