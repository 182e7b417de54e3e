/*
 * Implements the waypoint map listener with empty bodies, so layer, delete, reverse and edit-map
 * clicks have no effect.
 */
package ai.evtalix.msdk.features.flight_plan.listener.waypoint

class PreviewWaypointFlightPlanMapListener : IWaypointFlightPlanMapListener {
    override fun onChangeLayers() {}

    override fun onDeleteSelectedPoint() {}

    override fun onReverseWaypoints() {}

    override fun onToggleEditMap() {}
}
