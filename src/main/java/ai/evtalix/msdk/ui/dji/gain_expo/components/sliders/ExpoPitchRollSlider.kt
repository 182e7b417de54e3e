/*
 * Slider bound to the pitch and roll expo keys for one flight mode. It is set up the same way as
 * the brake sensitivity slider but works with Double values. The flight mode comes from the
 * GainExpoGroup attribute, and SliderFactory supplies the range and update keys for that mode. The
 * listener converts between Double key values and the slider's Float positions.
 */
package ai.evtalix.msdk.ui.dji.gain_expo.components.sliders

import ai.evtalix.msdk.R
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
 * ExpoPitchRollSlider
 *
 * Tuning setting control to set the expo response for pitch and roll stick control
 */
class ExpoPitchRollSlider
constructor(context: Context, attrs: AttributeSet?
) : KeySliderWidget<DoubleValueConfig, Double>(context, attrs) {

    //region Lifecycle
    init {
        // Without attributes, the model and listener are never set.
        attrs?.also { attributeSet ->
            val typedArray = context.theme.obtainStyledAttributes(
                attributeSet, ai.evtalix.aircontrol2.R.styleable.GainExpoGroup, 0, 0
            )
            val flightMode: AircraftFlightMode
            try {
                // Index 0 of the styleable holds the flight mode, and an absent value reads as 0,
                // which selects NORMAL. An unknown value throws out of the constructor after the
                // finally block recycles the array.
                flightMode = when (typedArray.getInt(0, 0)) {
                    0 -> AircraftFlightMode.NORMAL
                    1 -> AircraftFlightMode.SPORT
                    2 -> AircraftFlightMode.TRIPOD
                    else -> throw IllegalArgumentException(
                        "Invalid flight mode, must be normal, sport or tripod")
                }

                // In the layout editor preview, no keys are accessed and no model is set.
                if (!isInEditMode) {
                    setSliderModel(getModel(flightMode, SliderFactory.getPitchRollExpoKeys(flightMode)))
                    setSliderListener(object : KeySliderListener<DoubleValueConfig, Double> {
                        override fun onRangeUpdated(value: DoubleValueConfig): SliderRange {
                            // The key's min, max and default map directly to the slider range; for
                            // example, min 0.1, max 1.0 and default 0.3 give SliderRange(0.1f,
                            // 1.0f, 0f, 0.3f).
                            return SliderRange(value.min.toFloat(), value.max.toFloat(), 0f, value.defaultValue.toFloat())
                        }

                        override fun onKeyValueChanged(value: Double): Float {
                            return value.toFloat()
                        }

                        // Widening Float to Double keeps the float's binary value, so 0.3f is
                        // written as about 0.30000001 rather than exactly 0.3.
                        override fun onSliderValueChanged(value: Float): Double {
                            return value.toDouble()
                        }
                    })
                }
            } finally {
                typedArray.recycle()
            }
        }
    }
    //endregion

    //region Helpers

    /**
     * Retrieve the specific model for this slider
     */
    private fun getModel(flightMode: AircraftFlightMode, sliderConfig: SliderConfig<DoubleValueConfig, Double>): KeySliderModel<DoubleValueConfig, Double> {
        // The tag joins TAG with the flight mode, and decimalPrecision is 2 here, compared with 1
        // for the integer brake slider.
        return KeySliderModel(
            widgetTag = "$TAG-${flightMode}",
            header = R.string.uxsdk_setting_ui_gain_expo_pitch_roll,
            rangeItem = KeySliderItem(
                sliderConfig.rangeKey,
                DoubleValueConfig(0.0, 0.0, 0.0)), // Range updated by key
            updateItem = KeySliderItem(
                sliderConfig.updateKey,
                0.0), // Value updated by key
            decimalPrecision = 2,
            sliderUnit = null
        )
    }
    //endregion

    companion object {
        private const val TAG = "ExpoPitchRollSlider"
    }
}
