/*
 * Animated content for the waypoint settings menu. It holds the flight plan, the screen info, the
 * three listeners, the selected waypoint, the waypoint list, the unit setting and the action-menu
 * flag. When invoked, it passes them unchanged to MenuView. The only value it creates is the
 * ShowActionMenu callback, which lets MenuView open the action menu by setting the shared flag to
 * true.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointDetailsListener
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointPayloadSettingsListener
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointRouteSettingsListener
import ai.evtalix.msdk.models.flight_plan.FlightPlanMenuState
import ai.evtalix.msdk.models.flight_plan.waypoint.GlobalWaypointScreenInfo
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointSettingsScreenInfo

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * showActionMenu is the MutableState that the dismiss callbacks set to false, so opening and
 * closing the action menu both go through this one flag.
 */
internal class WaypointMenuContent(
    private val flightPlan: WaypointFlightPlan,
    private val globalWaypointScreenInfo: GlobalWaypointScreenInfo,
    private val menuState: FlightPlanMenuState,
    private val payloadViewListener: IWaypointPayloadSettingsListener,
    private val routeSettingsListener: IWaypointRouteSettingsListener,
    private val selectedWaypoint: SingleFlightPlanWaypoint,
    private val waypointDetailsListener: IWaypointDetailsListener,
    private val waypointList: List<SingleFlightPlanWaypoint>,
    private val waypointScreenInfo: WaypointSettingsScreenInfo,
    private val measurementUnitSetting: MeasurementUnitSetting,
    private val showActionMenu: MutableState<Boolean>
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Arguments are positional, so their order must match MenuView's parameter list.
        // ShowActionMenu is remembered without keys, so it keeps the flag it captured on first
        // composition.
        MenuView(
            flightPlan,
            globalWaypointScreenInfo,
            menuState,
            payloadViewListener,
            routeSettingsListener,
            selectedWaypoint,
            waypointDetailsListener,
            waypointList,
            waypointScreenInfo,
            remember { ShowActionMenu(showActionMenu) },
            measurementUnitSetting
        )
    }
}
