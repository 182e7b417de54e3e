package ai.evtalix.msdk.ui.dji.gimbal.components

import ai.evtalix.msdk.R
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.slider.Slider

/**
 * This component provides an interface for adjusting a setting for the gimbal.
 *
 * It can be initially configured using its setter methods, and changes are communicated to the
 * registered listener.
 *
 * This class is fairly simple in nature, and is not intended to contain any of the DJI Gimbal
 * logic, just facilitate its execution.
 */
class GimbalSettingSlider(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private val titleTextView: TextView
    private val slider: Slider
    private val valueTextView: TextView

    /**
     * Stays null until setGimbalSliderListener is called; changes made before then are dropped.
     */
    private var listener: GimbalSliderListener? = null

    init {
        inflate(context, R.layout.layout_gimbal_setting_slider, this)

        titleTextView = findViewById(R.id.gimbal_setting_slider_title)
        slider = findViewById(R.id.gimbal_setting_slider)
        valueTextView = findViewById(R.id.gimbal_setting_slider_value)

        // Only user drags are forwarded, so calling setValue from code never echoes back to the
        // listener as if the user had changed the setting.
        slider.addOnChangeListener { _, value, fromUser ->
            if (fromUser) listener?.onValueChanged(value.toDouble())
        }
    }

    /**
     * Interface for communicating a change in the associated gimbal setting through the slider.
     */
    interface GimbalSliderListener {
        fun onValueChanged(value: Double)
    }

    /**
     * Set the listener to communicate values back to.
     */
    fun setGimbalSliderListener(listener: GimbalSliderListener) {
        this.listener = listener
    }

    /**
     * Set the title of this setting slider.
     */
    fun setTitle(text: String) {
        titleTextView.text = text
    }

    /**
     * Set the range which the slider can be interacted with.
     */
    fun setRange(lowerValue: Int, upperValue: Int) {
        slider.valueFrom = lowerValue.toFloat()
        slider.valueTo = upperValue.toFloat()
        // A step of 1 keeps user-chosen values whole, so the listener receives integral doubles
        // such as 15.0.
        slider.stepSize = 1F
    }

    /**
     * Set the current value of the slider.
     */
    fun setValue(value: Double) {
        // With a step size of 1 the value must be a whole number within the range set by setRange,
        // since Slider rejects off-step or out-of-range values.
        slider.value = value.toFloat()
    }

    /**
     * Set the string that represents the slider's value in a human-readable format.
     */
    fun setTextValue(value: String) {
        valueTextView.text = value
    }

}
