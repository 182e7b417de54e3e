/*
 * Shows the aircraft yaw setting as a labelled dropdown filled from getGlobalDropdownList and
 * preselected from flightPlan.aircraftYaw. The chosen label string is mapped back to a
 * WaypointAircraftYawOption by comparing it with each option's localized label, and the result
 * goes to the route settings listener.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointRouteSettingsListener
import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanLabeledDropdownView
import ai.evtalix.msdk.models.flight_plan.options.WaypointAircraftYawOption
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

internal class WaypointRouteSettingsMenuViewYawContent(
    private val flightPlan: WaypointFlightPlan,
    private val context: Context,
    private val routeSettingsListener: IWaypointRouteSettingsListener
) {

    @Composable
    operator fun invoke() {
        FlightPlanLabeledDropdownView(
            items = WaypointAircraftYawOption.getGlobalDropdownList().map { stringResource(id = it.labelId) },
            label = stringResource(id = R.string.aircraft_yaw),
            selectedItem = stringResource(id = flightPlan.aircraftYaw.labelId),
            onItemSelected = remember(context, routeSettingsListener) {
                { _title: String ->
                    // Maps the selected label back to its yaw option
                    routeSettingsListener.onAircraftYawTypeChange(
                        when (_title) {
                            context.getString(WaypointAircraftYawOption.ALONG_ROUTE.labelId) -> WaypointAircraftYawOption.ALONG_ROUTE
                            // Any other title, the manual label or unmatched text, becomes MANUAL;
                            // for example, selecting the along-route label returns ALONG_ROUTE
                            // from the first branch.
                            context.getString(WaypointAircraftYawOption.LOCK_YAW_AXIS.labelId) -> WaypointAircraftYawOption.LOCK_YAW_AXIS
                            else -> WaypointAircraftYawOption.MANUAL
                        }
                    )
                }
            }
        )
    }
}
