/*
 * Adapts a waypoint flight-plan map listener into a no-argument function, so each invocation
 * forwards to its onChangeLayers handler.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointFlightPlanMapListener

private class ChangeLayersCallback(
    private val mapListener: IWaypointFlightPlanMapListener,
) : () -> Unit {
    override fun invoke() = mapListener.onChangeLayers()
}
