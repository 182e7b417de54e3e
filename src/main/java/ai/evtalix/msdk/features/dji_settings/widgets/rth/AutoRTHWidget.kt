/*
 * Shows a switch for low-battery smart return-to-home and keeps it in step with the flight
 * controller. While the view is attached, AutoRTHWidgetModel binds the setting to a Boolean
 * stream. Reactions copy each emitted value onto the switch on the UI thread. A touch on the
 * switch asks the model to write the inverse of the last known value.
 */
package ai.evtalix.msdk.features.dji_settings.widgets.rth

import ai.evtalix.msdk.R
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.SwitcherCell
import dji.v5.ux.core.base.widget.ConstraintLayoutWidget
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore

class AutoRTHWidget(context: Context, attrs: AttributeSet?) :
    ConstraintLayoutWidget<AutoRTHWidget.ModelState>(context, attrs) {


    companion object {
        private const val TAG = "AutoRTHWidget"
    }

    private lateinit var switchCell: SwitcherCell
    private val widgetModel: AutoRTHWidgetModel by lazy {
        AutoRTHWidgetModel(
            DJISDKModel.getInstance(),
            ObservableInMemoryKeyedStore.getInstance()
        )
    }

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.fragment_dji_battery_settings, this, true)
        val titleView: TextView = findViewById(R.id.title)
        val descriptionView: TextView = findViewById(R.id.description)
        switchCell = findViewById(R.id.djiSwitch)
        titleView.text = context.getString(ai.evtalix.aircontrol2.R.string.smart_rth_title)
        descriptionView.text = context.getText(ai.evtalix.aircontrol2.R.string.smart_rth_description)

        // Returning false leaves the touch to the switch's own handling after the toggle request
        // has been sent.
        switchCell.setOnTouchListener { view, motionEvent ->
            switchCell.isClickable = false
            toggleAutoRth()
            false
        }
    }

    private fun toggleAutoRth() {
        // The write is registered with addDisposable and tied to the widget's lifetime. On failure
        // it is only logged, and the switch is not reset here; its checked state comes solely from
        // the next autoRth value.
        addDisposable(
            widgetModel
                .toggleAutoRth()
                .observeOn(dji.v5.ux.core.base.SchedulerProvider.ui())
                .doOnError {
                    Log.i(TAG, "initView: Could not set mode.")
                }
                .subscribe({}, {})
        )
    }

    override fun reactToModelChanges() {

        // This is the only place the switch's checked state is set, so the aircraft's reported
        // flag, not the tap, decides what the user sees.
        addReaction(widgetModel
            .autoRth
            .observeOn(dji.v5.ux.core.base.SchedulerProvider.ui())
            .subscribe { isLowBatterySmartRth ->
                switchCell.isChecked = isLowBatterySmartRth
            }
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Setup on attach and cleanup on detach keep the flight-controller binding that feeds
        // autoRth running only while the view is in a window.
        widgetModel.setup()
    }

    override fun onDetachedFromWindow() {
        widgetModel.cleanup()
        super.onDetachedFromWindow()
    }

    /**
     * ModelState has no subclasses here and only fills the widget's type parameter.
     */
    sealed class ModelState
}
