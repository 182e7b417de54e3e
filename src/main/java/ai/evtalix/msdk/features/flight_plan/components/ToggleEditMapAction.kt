/*
 * Zero-argument callback that calls the map listener's onToggleEditMap on every invocation.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointFlightPlanMapListener

internal class ToggleEditMapAction(
    private val mapListener: IWaypointFlightPlanMapListener
) : (() -> Unit) {
    override fun invoke() {
        mapListener.onToggleEditMap()
    }
}
