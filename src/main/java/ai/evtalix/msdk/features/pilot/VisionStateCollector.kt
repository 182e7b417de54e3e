/*
 * Maps each vision state onto the vision-assist views. Hidden removes the container from the
 * layout. Visible shows the container and then uses the expanded flag to choose between the toggle
 * and the secondary camera widget.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.msdk.features.pilot.model.PilotVisionState
import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class VisionStateCollector(private val fragment: PilotFragment) : FlowCollector<PilotVisionState> {
    
    override suspend fun emit(value: PilotVisionState) {
        when (value) {
            // Hidden changes only the container, so the toggle and the secondary widget keep
            // whatever the last Visible state set.
            PilotVisionState.Hidden -> fragment.visionAssistContainer?.visibility = View.GONE
            is PilotVisionState.Visible -> {
                fragment.visionAssistContainer?.visibility = View.VISIBLE
                // The toggle and the secondary widget are always set to opposite states: expanded
                // shows the widget and hides the toggle, and collapsed does the reverse.
                if (value.expanded) {
                    fragment.visionAssistanceToggle?.visibility = View.GONE
                    fragment.secondaryCameraWidget?.setVisibility(true)
                } else {
                    fragment.visionAssistanceToggle?.visibility = View.VISIBLE
                    fragment.secondaryCameraWidget?.setVisibility(false)
                }
            }
        }
    }
}
