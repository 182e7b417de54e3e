/*
 * A ConstraintLayout compound view, inflated from widget_key_slider, that pairs a Material Slider
 * with an EditText, min and max labels, and a title. Slider drags and typed text both go through a
 * BaseSliderListener, and the value it returns is written back into the views. Values are clamped
 * to the slider's current range, so setSliderRange should be called before setSliderValue.
 */
package ai.evtalix.msdk.ui.dji.obstacle_settings.components

import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.obstacle_settings.model.BaseSliderListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.slider.Slider

class ObstacleAvoidanceSlider(context: Context, attrs: AttributeSet?): ConstraintLayout(context, attrs) {

    /**
     * Optional. Without it, drags only mirror the raw value into the text box, typed values are
     * dropped, and setSliderValue moves only the slider and leaves the text unchanged.
     */
    private var listener: BaseSliderListener? = null
    private var slider : Slider? = null
    private var textInput : EditText? = null
    private var minText: TextView? = null
    private var maxText: TextView? = null
    private var sliderTitle: TextView? = null

    companion object{
        private const val TAG = "BaseSliderWidget"
    }

    init {

        LayoutInflater.from(context).inflate(R.layout.widget_key_slider, this, true)

        slider = findViewById(R.id.key_slider)
        // Stops parent scroll views from stealing the drag; returning false still lets the slider
        // handle the event itself.
        slider?.setOnTouchListener { v, event ->
            // Disallow the touch request for parent scroll on touch of child view
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        }

        textInput = findViewById(R.id.slider_edit_text)

        minText = findViewById(R.id.key_slider_min)
        maxText = findViewById(R.id.key_slider_max)

        sliderTitle = findViewById(R.id.key_slider_title)

        // Only IME_ACTION_DONE applies the text, and any other action just clears focus.
        // Unparseable text becomes null and is ignored, and returning false keeps the default IME
        // handling.
        textInput?.setOnEditorActionListener{ v, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_DONE){
                onUserText(v.text.toString().toFloatOrNull(), true)
            }
            v.clearFocus()
            false
        }

        // The fromUser check stops the programmatic slider.value assignments in onUserText and
        // setSliderValue from looping back into onSliderUpdated.
        slider?.addOnChangeListener{ _, value, fromUser ->
            if(fromUser) {
                onSliderUpdate(value)
            }
        }
    }

    /**
     * Clamps the value into the slider range, so 250 with a range of 0..100 becomes 100, then lets
     * the listener adjust it. Only the listener's result is shown, in both the text and the
     * slider. fromInput is true for keyboard entry and false for setSliderValue.
     */
    private fun onUserText(value: Float?, fromInput: Boolean){
        value?.let { it ->
            slider?.let{ slider ->
                val value = it.coerceIn(slider.valueFrom, slider.valueTo)
                val newValue = listener?.onUserText(value, fromInput = fromInput)
                newValue?.let { value ->
                    textInput?.setText(value.toString())
                    this.slider?.value = value
                }
            }
        }
    }

    // slider moved by the user; mirror the value in the text input
    private fun onSliderUpdate(value: Float) {
        // Skips updates while both bounds are zero, a range that setSliderRange can never set
        // because it rejects from >= to.
        if((slider?.valueFrom ?: 0f) == 0f && (slider?.valueTo ?: 0f) == 0f)
            return

        var newValue = value
        // The listener may replace the value shown in the text box, but the thumb stays where the
        // user dragged it.
        listener?.let {
            newValue = it.onSliderUpdated(value)
        }
        textInput?.setText(newValue.toString())
    }

    // slider value set from code
    fun setSliderValue(value: Float){
        slider?.let{ slider ->
            val value = value.coerceIn(slider.valueFrom, slider.valueTo)
            slider.value = value
            onUserText(value, false)
        }
    }

    fun setSliderTitle(title: String){
        sliderTitle?.text = title
    }

    fun setSliderRange(from: Float, to: Float, stepSize: Float = 0f){
        // Empty or reversed ranges such as 5..5 or 10..0 are ignored, leaving the previous range
        // and labels unchanged.
        if(from >= to)
            return

        // The default stepSize of 0 leaves the Material slider continuous.
        slider?.valueFrom = from
        slider?.valueTo = to
        slider?.stepSize = stepSize
        minText?.text = from.toString()
        maxText?.text = to.toString()
    }

    fun setSliderListener(listener: BaseSliderListener){
        this.listener = listener
    }
}
