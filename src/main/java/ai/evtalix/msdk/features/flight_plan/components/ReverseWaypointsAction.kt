/*
 * Zero-argument callback that calls the map listener's onReverseWaypoints, so a control can
 * trigger the reversal just by invoking it.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointFlightPlanMapListener

internal class ReverseWaypointsAction(
    private val mapListener: IWaypointFlightPlanMapListener
) : (() -> Unit) {
    override fun invoke() {
        mapListener.onReverseWaypoints()
    }
}
