/*
 * Binds a Double-valued KeySliderWidget to the keys that SliderFactory.getYawExpoKeys returns for
 * the flight mode given in XML. The init block resolves the mode first, because both the keys and
 * the tag built in getModel depend on it. Only then are the model and listener set. The listener
 * maps the key's range config onto the slider and converts between Float and Double.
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
 * Slider for yaw expo gain.
 *
 * Attrs:
 *      flight_mode: normal (default), sport, or tripod
 */
class ExpoYawSlider @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?
) : KeySliderWidget<DoubleValueConfig, Double>(context, attrs) {
    private val listener = object : KeySliderListener<DoubleValueConfig, Double> {
        // Min, max and default are narrowed to Float and step is 0f. A config of min 0.0, max 1.0
        // and default 0.5 gives from 0f, to 1f and defaultValue 0.5f.
        override fun onRangeUpdated(value: DoubleValueConfig): SliderRange {
            return SliderRange(
                    from = value.min.toFloat(),
                    to = value.max.toFloat(),
                    step = 0f,
                    defaultValue = value.defaultValue.toFloat())
        }

        // Float to Double is exact in value but not decimal, so 0.3f becomes about
        // 0.30000001192092896.
        override fun onSliderValueChanged(value: Float): Double {
            return value.toDouble()
        }

        override fun onKeyValueChanged(value: Double): Float {
            return value.toFloat()
        }
    }

    init {
        // With a null attrs the widget gets no model and no listener.
        if (attrs != null) {
            val styledAttrs = context.theme.obtainStyledAttributes(attrs, ai.evtalix.aircontrol2.R.styleable.GainExpoGroup, 0, 0)
            val flightMode: AircraftFlightMode
            try {
                // Attribute index 0 defaults to 0, so NORMAL applies when the attribute is absent.
                // Values other than 0, 1 or 2 throw IllegalArgumentException before any key
                // lookup.
                flightMode = when (styledAttrs.getInt(0, 0 /* normal */)) {
                    0 -> AircraftFlightMode.NORMAL
                    1 -> AircraftFlightMode.SPORT
                    2 -> AircraftFlightMode.TRIPOD
                    else -> throw IllegalArgumentException("Invalid flight mode, must be normal, sport or tripod")
                }

                // Editor previews stop here, so SliderFactory is never called there.
                if (!isInEditMode) {
                    val gainExpoKeys = SliderFactory.getYawExpoKeys(flightMode)
                    setSliderModel(getModel(flightMode, gainExpoKeys))
                    setSliderListener(listener)
                }

            } finally {
                // Recycling sits in finally, so it also runs when the mode value throws.
                styledAttrs.recycle()
            }
        }
    }

    private fun getModel(
            flightMode: AircraftFlightMode,
            sliderConfig: SliderConfig<
                    DoubleValueConfig,
                    Double>): KeySliderModel<DoubleValueConfig, Double> {
        // The tag carries the mode's string form to keep each mode's tag distinct. The display
        // precision is two decimals.
        return KeySliderModel(
                widgetTag = "ExpoYawSlider-$flightMode",
                header = ai.evtalix.msdk.R.string.uxsdk_setting_ui_gain_expo_yaw,
                rangeItem = KeySliderItem(sliderConfig.rangeKey,
                        DoubleValueConfig(0.0, 0.0, 0.0)),
                updateItem = KeySliderItem(sliderConfig.updateKey, 0.0),
                decimalPrecision = 2,
                sliderUnit = null)
    }

    companion object {
        private const val TAG = "ExpoYawSlider"
    }
}
