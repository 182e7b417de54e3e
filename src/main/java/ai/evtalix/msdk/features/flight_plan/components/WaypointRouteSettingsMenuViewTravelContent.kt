/*
 * Draws the waypoint travel type section: a row holding a white label and a tappable info icon,
 * then a dropdown of the travel type labels from getDropdownList. Tapping the icon sets the shared
 * dialog state to true so the owner can show the explanation dialog. The dropdown works on
 * localized strings, so its callback turns the chosen string back into a WaypointTravelType by
 * comparing it with each type's resolved label, then passes the type to the route settings
 * listener. The shown selection comes from flightPlan.waypointTravelType.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointRouteSettingsListener
import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanDropdownView
import ai.evtalix.msdk.models.flight_plan.options.WaypointTravelType
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan

import android.content.Context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

internal class WaypointRouteSettingsMenuViewTravelContent(
    private val flightPlan: WaypointFlightPlan,
    private val context: Context,
    private val routeSettingsListener: IWaypointRouteSettingsListener,
    private val showWaypointTypeDialog: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = stringResource(id = R.string.waypoint_type), color = colorResource(id = ai.evtalix.common.R.color.white))
            Icon(
                imageVector = Icons.Filled.Info,
                contentDescription = stringResource(id = R.string.waypoint_type_info_icon),
                tint = colorResource(id = ai.evtalix.common.R.color.white),
                modifier = Modifier.clickable(onClick = remember {
                    {
                        // This only opens the dialog; resetting the state to false is left to
                        // whoever displays it.
                        showWaypointTypeDialog.value = true
                    }
                })
            )
        }
        // Items and selectedItem are resolved with stringResource while the callback uses
        // context.getString, so matching depends on both reading the same string resources.
        FlightPlanDropdownView(
            items = WaypointTravelType.getDropdownList().map { stringResource(id = it.labelId) },
            selectedItem = stringResource(id = flightPlan.waypointTravelType.labelId),
            onItemSelected = remember(context, routeSettingsListener) {
                { _title: String ->
                    // Maps the selected label back to its travel type
                    routeSettingsListener.onWaypointTravelTypeChange(
                        when (_title) {
                            // Branches are checked top to bottom and the first equal label wins,
                            // so if two types had the same label text the earlier type would be
                            // chosen.
                            context.getString(WaypointTravelType.COORDINATED_TURN_SKIPS_WAYPOINT.labelId) -> WaypointTravelType.COORDINATED_TURN_SKIPS_WAYPOINT
                            context.getString(WaypointTravelType.CURVED_ROUTE_CONTINUES.labelId) -> WaypointTravelType.CURVED_ROUTE_CONTINUES
                            context.getString(WaypointTravelType.CURVED_ROUTE_WITH_STOPS.labelId) -> WaypointTravelType.CURVED_ROUTE_WITH_STOPS
                            // A title matching none of these four labels, including the
                            // straight-route label itself, falls to STRAIGHT_ROUTE_WITH_STOPS, so
                            // the listener always receives a type.
                            context.getString(WaypointTravelType.TURNS_BEFORE_WAYPOINT_FLIES_THROUGH.labelId) -> WaypointTravelType.TURNS_BEFORE_WAYPOINT_FLIES_THROUGH
                            else -> WaypointTravelType.STRAIGHT_ROUTE_WITH_STOPS
                        }
                    )
                }
            }
        )
    }
}
