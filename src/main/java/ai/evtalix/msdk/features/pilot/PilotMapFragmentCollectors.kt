/*
 * Suspending helpers that collect the view model's waypoint and area-vertex flows into collectors
 * that draw on this fragment.
 */
package ai.evtalix.msdk.features.pilot

internal suspend fun PilotMapFragment.collectFlightPlanWaypoints() {
    viewModel.flightPlanWaypoints.collect(WaypointsCollector(this))
}

internal suspend fun PilotMapFragment.collectAreaFlightPlanVertices() {
    viewModel.areaFlightPlanVertices.collect(AreaFlightPlanVerticesCollector(this))
}
