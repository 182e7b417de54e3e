/*
 * Suspends briefly, then eases the map camera so every flight plan waypoint fits within 64 units
 * of padding per side.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo

import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.plugin.animation.easeTo

import kotlinx.coroutines.delay

internal suspend fun PilotMapFragment.fitCameraToFlightPlan() {
    // Wait briefly before moving the camera
    delay(100)

    val waypoints: List<FlightPlanMapPointInfo> = viewModel.flightPlanWaypoints.value
    // With no waypoints the camera stays where it is.
    if (waypoints.isNotEmpty()) {
        val coordinatesHeat: CameraOptions = mapView.getMapboxMap().cameraForCoordinates(
            waypoints.map { it.toPoint() },
            EdgeInsets(64.0, 64.0, 64.0, 64.0),
        )
        // Animates toward the fitted camera instead of jumping.
        mapView.getMapboxMap().easeTo(coordinatesHeat)
    }
}
