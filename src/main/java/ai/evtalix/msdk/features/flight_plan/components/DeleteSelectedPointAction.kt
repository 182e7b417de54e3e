package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.msdk.features.flight_plan.listener.area.IAreaFlightPlanMapListener

/**
 * Invoking this only forwards to onDeleteSelectedPoint on the map listener.
 */
internal class DeleteSelectedPointAction(
    private val flightPlanMapListener: IAreaFlightPlanMapListener
) : () -> Unit {
    override operator fun invoke() {
        flightPlanMapListener.onDeleteSelectedPoint()
    }
}
