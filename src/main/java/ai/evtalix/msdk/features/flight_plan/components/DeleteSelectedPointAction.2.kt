package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointFlightPlanMapListener

internal class DeleteSelectedPointAction(
    private val mapListener: IWaypointFlightPlanMapListener
) : (() -> Unit) {
    /**
     * Takes no point argument, so the listener resolves which point is selected.
     */
    override fun invoke() {
        mapListener.onDeleteSelectedPoint()
    }
}
