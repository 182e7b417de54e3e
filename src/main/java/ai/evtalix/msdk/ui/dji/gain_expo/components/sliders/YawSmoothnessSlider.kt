/*
 * Slider view for the aircraft's yaw smoothness in one flight mode set by an XML attribute.
 * Inflation maps that attribute to a mode, takes the yaw smoothness keys for it from SliderFactory
 * and builds a KeySliderModel. The listener converts between the keys' Int values and the slider's
 * Float positions.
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

import dji.sdk.keyvalue.value.common.IntValueConfig

/**
 * Show and change the value of the Yaw smoothness of the Aircraft for a given
 * [AircraftFlightMode].
 */
class YawSmoothnessSlider(
    context: Context,
    attrs: AttributeSet?,
) : KeySliderWidget<IntValueConfig, Int>(context, attrs) {

    /**
     * Declared before init, so it is already non-null when setAttrs registers it.
     */
    private val listener = object : KeySliderListener<IntValueConfig, Int> {
        override fun onRangeUpdated(value: IntValueConfig): SliderRange {
            // An IntValueConfig of 0..100 with default 50 becomes a 0f..100f range with default
            // 50f, and the third argument is fixed at 0f.
            return SliderRange(
                value.min.toFloat(),
                value.max.toFloat(),
                0f,
                value.defaultValue.toFloat(),
            )
        }

        override fun onKeyValueChanged(value: Int): Float {
            return value.toFloat()
        }

        // toInt truncates toward zero, so a slider at 12.9f writes 12 and fractional positions
        // never reach the key.
        override fun onSliderValueChanged(value: Float): Int {
            return value.toInt()
        }
    }

    init {
        attrs?.also { setAttrs(context, attrs) }
    }

    @SuppressLint("NonConstantResourceId")
    private fun setAttrs(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            // The finally block recycles the TypedArray whether the mode parses or throws.
            context.theme.obtainStyledAttributes(it, ai.evtalix.aircontrol2.R.styleable.GainExpoGroup, 0, 0).apply {
                try {
                    // Without the attribute this reads 0 and gives NORMAL; 1 is SPORT, 2 is
                    // TRIPOD, and anything else throws IllegalArgumentException.
                    when (getInt(0, 0)) {
                        0 -> AircraftFlightMode.NORMAL
                        1 -> AircraftFlightMode.SPORT
                        2 -> AircraftFlightMode.TRIPOD
                        else -> throw IllegalArgumentException("Invalid flight mode, must be normal, sport or tripod")
                    }.also { mode ->
                        if (!isInEditMode) {
                            // Only outside the editor preview is the model set and the listener
                            // attached.
                            setSliderModel(getModel(mode, SliderFactory.getYawSmoothnessKeys(mode)))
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
        sliderConfig: SliderConfig<IntValueConfig, Int>,
    ): KeySliderModel<IntValueConfig, Int> {
        // Each mode gets its own id. Zero IntValueConfig and 0 serve as starting values, and
        // degrees is used as both units of the pair.
        return KeySliderModel<IntValueConfig, Int>(
            "YawSmoothnessSlider-$flightMode",
            R.string.uxsdk_setting_ui_gain_expo_yaw_smoothness,
            KeySliderItem(sliderConfig.rangeKey, IntValueConfig(0, 0, 0)),
            KeySliderItem(sliderConfig.updateKey, 0),
            1,
            SliderUnit(MeasurementUnit.Angle.Degrees, MeasurementUnit.Angle.Degrees)
        )
    }


    companion object {
        private const val TAG = "YawSmoothnessSlider"
    }
}
