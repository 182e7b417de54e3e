/*
 * Shows a switch for vision assistance that writes the user's choice to the widget model and
 * mirrors the model's state back onto the switch. `initView` inflates the layout and connects the
 * switch's listener to `setVisionAssistanceEnabled`. `reactToModelChanges` collects the model's
 * `visionAssistance` flow on an IO coroutine and moves to the main thread for each view update.
 * Attaching to a window calls the model's `setup`; detaching cancels the collection and then calls
 * `cleanup`.
 */
package ai.evtalix.msdk.ui.dji.flight_assist

import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionStatus

import android.content.Context
import android.util.AttributeSet
import android.view.View

import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.SwitcherCell
import dji.v5.ux.core.base.widget.ConstraintLayoutWidget
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FlightAssistToggleWidget(
        context: Context,
        attrs: AttributeSet?
) : ConstraintLayoutWidget<Any>(context, attrs) {

    private val widgetModel = FlightAssistToggleWidgetModel(
            DJISDKModel.getInstance(),
            ObservableInMemoryKeyedStore.getInstance()
    )
    /**
     * The SupervisorJob keeps a failed child from cancelling the scope, and only the view updates
     * move to Main.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var job: Job? = null
    private var flightAssistSwitch: SwitcherCell? = null

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.layout_flight_assist, this)
        flightAssistSwitch = findViewById(R.id.setting_menu_aircraft_vision_assist)
        flightAssistSwitch?.setOnCheckedChangedListener { _, isChecked ->
            widgetModel.setVisionAssistanceEnabled(isChecked)
        }
    }

    override fun reactToModelChanges() {
        // Cancelling the earlier job first means repeated calls leave at most one collector
        // updating the switch.
        job?.cancel()
        job = coroutineScope.launch {
            widgetModel.visionAssistance.collect { model ->
                withContext(Dispatchers.Main) {
                    when (model.status) {
                        is VisionStatus.Available -> {
                            flightAssistSwitch?.apply {
                                visibility = View.VISIBLE
                                val isEnabled = model.status.isEnabled
                                // Skips the write when the switch already matches, for example
                                // after the user's own tap comes back from the repository with the
                                // same value.
                                if (this@apply.isChecked != isEnabled) {
                                    this@apply.isChecked = isEnabled
                                }
                            }
                        }
                        // GONE hides the switch and also removes the space it would take in the
                        // layout.
                        VisionStatus.Unavailable -> {
                            flightAssistSwitch?.apply {
                                visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Layout previews run in edit mode, so setup is skipped there.
        if (!isInEditMode) {
            widgetModel.setup()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the collection; after this the switch only updates again if `reactToModelChanges`
        // runs once more.
        job?.cancel()
        job = null
        if (!isInEditMode) {
            widgetModel.cleanup()
        }
    }
}
