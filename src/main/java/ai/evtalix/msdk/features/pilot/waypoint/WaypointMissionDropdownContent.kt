/*
 * Renders the waypoint mission dropdown body as one of two views, chosen by whether the flight
 * plan is uploaded: execution details with a stop action, or plan details with an edit action.
 * Both actions are wrapped so that they first set the shared isVerticallyExpanded state to false,
 * which closes the dropdown, and then call the caller's callback.
 */
package ai.evtalix.msdk.features.pilot.waypoint

import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import ai.evtalix.msdk.models.flight_plan.FlightPlan
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Every input is read-only except isVerticallyExpanded, which the caller owns and this class only
 * ever sets to false.
 */
class WaypointMissionDropdownContent(private val isUploaded: Boolean,
                                     private val capturedPhotoCount: Int,
                                     private val flightPlan: FlightPlan,
                                     private val hasStarted: Boolean,
                                     private val executionProgress: Int,
                                     private val timeElapsed: Int,
                                     private val onStop: () -> Unit,
                                     private val measurementUnitSetting: MeasurementUnitSetting,
                                     private val onEdit: () -> Unit,
                                     private val isVerticallyExpanded: MutableState<Boolean>) {
    @Composable
    fun ColumnScope.Content() {
        if (isUploaded) {
            RouteExecutionDetailsView(capturedPhotoCount = capturedPhotoCount,
                    flightPlan = flightPlan,
                    hasStartedFlightPlan = hasStarted,
                    flightPlanExecutionProgress = executionProgress.toDouble(),
                    flightPlanTimeElapsed = timeElapsed,
                    onStop = remember(onStop) {
                        {
                            // Collapse the dropdown before forwarding the action
                            isVerticallyExpanded.value = false
                            onStop()
                        }
                    })
        } else {
            FlightPlanDetailsView(flightPlan = flightPlan,
                    measurementUnitSetting = measurementUnitSetting,
                    onEdit = remember(onEdit) {
                        {
                            // Collapse the dropdown before forwarding the action
                            isVerticallyExpanded.value = false
                            onEdit()
                        }
                    })
        }
    }
}
