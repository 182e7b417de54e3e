/*
 * Turns an action-type callback into a details-listener call that also passes the waypoint
 * captured at construction, so the menu only reports which WaypointActionType was picked.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointDetailsListener
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType

internal class AddActionListener(
    private val waypointDetailsListener: IWaypointDetailsListener,
    private val selectedWaypoint: SingleFlightPlanWaypoint
) : ((WaypointActionType) -> Unit) {
    override fun invoke(it: WaypointActionType) {
        waypointDetailsListener.onAddAction(it, selectedWaypoint)
    }
}
