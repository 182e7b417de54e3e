/*
 * Shows the aircraft's heading as a whole-degree value under an uppercased title. The view
 * subscribes to the model's attitude stream in reactToModelChanges, brings yaw into the 0 to 360
 * range and writes it on the UI thread. Attaching to a window sets the model up and detaching
 * cleans it up, so readings are bound only while the view is attached.
 */
package ai.evtalix.msdk.ui.dji.compact_hsi.components.bearing

import ai.evtalix.msdk.R

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.base.widget.ConstraintLayoutWidget
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.extension.getString

import java.util.Locale

class AircraftBearingWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayoutWidget<Any>(context, attrs) {

    private lateinit var titleText: TextView
    private lateinit var valueText: TextView

    private val widgetModel = AircraftBearingWidgetModel(
        DJISDKModel.getInstance(),
        ObservableInMemoryKeyedStore.getInstance()
    )

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.widget_compact_title_value, this)
        titleText = findViewById(R.id.title_text)
        titleText.text = context.getString(ai.evtalix.aircontrol2.R.string.bearing).uppercase()
        valueText = findViewById(R.id.value_text)
    }

    override fun reactToModelChanges() {
        // Yaw below zero is shifted by 360, so -90 becomes 270, while values from 0 upward pass
        // unchanged. observeOn moves the text update onto the UI thread, as Android requires for
        // touching a TextView.
        addReaction(
            widgetModel
                .aircraftAttitudeProcessor
                .toFlowable()
                .observeOn(SchedulerProvider.ui())
                .subscribe { attitude ->
                    val yaw = attitude.yaw + (if (attitude.yaw < 0) 360.0 else 0.0)
                    // The number is formatted with no decimals, so 269.6 shows as 270, and is then
                    // placed into the degrees_s string resource.
                    valueText.text =
                        getString(
                            ai.evtalix.aircontrol2.R.string.degrees_s,
                            String.format(Locale.getDefault(), " % .0f", yaw)
                        )
                }
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skipped in the layout editor preview so rendering there starts no SDK key bindings;
        // setup here is paired with cleanup on detach.
        if (!isInEditMode) {
            widgetModel.setup()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!isInEditMode) {
            widgetModel.cleanup()
        }
    }    
    
}
