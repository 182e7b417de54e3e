/*
 * Turns a listener into a no-argument callback, and each call forwards to that listener's
 * delete-selected-point handler.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.msdk.features.flight_plan.listener.area.IAreaFlightPlanMapListener
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointFlightPlanMapListener

internal class DeleteSelectedPointAction(
    private val flightPlanMapListener: IAreaFlightPlanMapListener
) : () -> Unit {
    override operator fun invoke() {
        flightPlanMapListener.onDeleteSelectedPoint()
    }
}

/**
 * Does the same forwarding as the class above, but for the waypoint listener interface.
 */
internal class DeleteSelectedWaypointAction(
    private val mapListener: IWaypointFlightPlanMapListener
) : (() -> Unit) {
    override fun invoke() {
        mapListener.onDeleteSelectedPoint()
    }
}
