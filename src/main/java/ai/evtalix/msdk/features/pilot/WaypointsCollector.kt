/*
 * Redraws the flight plan each time a new waypoint list arrives. Markers come first, then the
 * green connecting line, then a camera fit around all the points.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.R
import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo
import ai.evtalix.msdk.models.flight_plan.drawLines
import ai.evtalix.msdk.models.flight_plan.waypoint.drawWaypoints
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.plugin.delegates.MapCameraManagerDelegate
import kotlinx.coroutines.flow.FlowCollector

internal class WaypointsCollector(
    private val fragment: PilotMapFragment
) : FlowCollector<List<FlightPlanMapPointInfo>> {
    override suspend fun emit(waypoints: List<FlightPlanMapPointInfo>) {
        fragment.also {
            // The fragment's current marker list is passed in, and the returned list is stored
            // back on the fragment, so the next emission starts from what this one drew.
            it.waypointAnnotationList = it.waypointAnnotationManager.drawWaypoints(
                it.requireContext(),
                it.waypointAnnotationList,
                waypoints,
            )
            // The line follows the same pattern, with its previous annotation passed in and the
            // result stored.
            it.waypointPolylineAnnotation = it.polylineAnnotationManager.drawLines(
                it.requireContext(),
                it.waypointPolylineAnnotation,
                R.color.green,
                waypoints,
            )
            // An empty list leaves the camera where it is, since there are no coordinates to fit.
            // Otherwise the camera frames every waypoint with an inset of 64 on each side.
            if (waypoints.isNotEmpty()) {
                (it.mapView.mapboxMap as MapCameraManagerDelegate).cameraForCoordinates(
                    waypoints.map { it.toPoint() },
                    EdgeInsets(64.0, 64.0, 64.0, 64.0),
                ).let(it.mapView.mapboxMap::setCamera)
            }
        }
    }
}
