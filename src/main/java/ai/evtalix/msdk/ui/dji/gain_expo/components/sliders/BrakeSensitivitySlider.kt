/*
 * Slider bound to the aircraft's brake sensitivity keys for one flight mode. At construction it
 * reads the flight mode from the GainExpoGroup styled attribute, gets the matching range and
 * update keys from SliderFactory, and gives the widget a model plus a listener. The listener
 * translates between the integer key values and the float positions the slider uses. The range
 * arrives from the range key, so the zero values in the model are only starting values.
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
import android.content.Context
import android.util.AttributeSet
import dji.sdk.keyvalue.value.common.IntValueConfig

/**
 * Brake Sensitivity setting control to set the speed an aircraft will decelerate
 */
class BrakeSensitivitySlider
constructor(context: Context, attrs: AttributeSet?
) : KeySliderWidget<IntValueConfig, Int>(context, attrs) {

    //region Lifecycle
    init {
        // With no attribute set, nothing is configured, so the slider gets no model or listener.
        attrs?.also { attributeSet ->
            val typedArray = context.theme.obtainStyledAttributes(
                attributeSet, ai.evtalix.aircontrol2.R.styleable.GainExpoGroup, 0, 0
            )
            val flightMode: AircraftFlightMode
            try {
                // A missing attribute reads as 0 and selects NORMAL; any value other than 0, 1 or
                // 2 makes the constructor throw.
                flightMode = when (typedArray.getInt(0, 0)) {
                    0 -> AircraftFlightMode.NORMAL
                    1 -> AircraftFlightMode.SPORT
                    2 -> AircraftFlightMode.TRIPOD
                    else -> throw IllegalArgumentException(
                        "Invalid flight mode, must be normal, sport or tripod")
                }

                if (!isInEditMode) { // Skip key access in the layout editor
                    setSliderModel(getModel(flightMode, SliderFactory.getBrakeSensitivityKeys(flightMode)))
                    setSliderListener(object : KeySliderListener<IntValueConfig, Int> {
                        // Example: a config with min 1, max 100 and default 50 yields
                        // SliderRange(1f, 100f, 0f, 50f).
                        override fun onRangeUpdated(value: IntValueConfig): SliderRange {
                            return SliderRange(value.min.toFloat(), value.max.toFloat(), 0f, value.defaultValue.toFloat())
                        }

                        override fun onKeyValueChanged(value: Int): Float {
                            return value.toFloat()
                        }

                        // Converts back by truncating toward zero, so a slider position of 37.8f
                        // is written to the key as 37.
                        override fun onSliderValueChanged(value: Float): Int {
                            return value.toInt()
                        }
                    })
                }
            } finally {
                // Runs even when the flight-mode check throws, so the TypedArray is returned for
                // reuse on every path.
                typedArray.recycle()
            }
        }
    }
    //endregion

    //region Helpers

    /**
     * Retrieve the specific model for this slider
     */
    private fun getModel(flightMode: AircraftFlightMode, sliderConfig: SliderConfig<IntValueConfig, Int>): KeySliderModel<IntValueConfig, Int> {
        // The tag joins TAG with the flight mode, so instances built for different modes carry
        // different tags.
        return KeySliderModel(
            widgetTag = "$TAG-${flightMode}",
            header = R.string.uxsdk_setting_ui_gain_expo_brake_sensitivity,
            rangeItem = KeySliderItem(
                sliderConfig.rangeKey,
                IntValueConfig(0, 0, 0)), // Range updated by key
            updateItem = KeySliderItem(
                sliderConfig.updateKey,
                0), // Value updated by key
            decimalPrecision = 1,
            sliderUnit = SliderUnit(MeasurementUnit.Angle.Degrees, MeasurementUnit.Angle.Degrees)
        )
    }
    //endregion

    companion object {
        private const val TAG = "BrakeSensitivitySlider"
    }
}
