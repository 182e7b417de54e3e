/*
 * Turns a clicked map point into a waypoint: it computes the geoid offset there, seeds the plan's
 * geoid height when needed, appends the waypoint, then passes the click to the map manager.
 */
package ai.evtalix.msdk.features.flight_plan.waypoint

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan

import com.mapbox.geojson.Point

import dji.v5.common.utils.GpsUtils

import kotlinx.coroutines.CoroutineScope

internal class AddPointLambda(
    val point: Point,
    val currentWaypointList: List<SingleFlightPlanWaypoint>,
    val currentFlightPlan: WaypointFlightPlan,
    val viewModel: CreateEditWaypointFlightPlanViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Geoid offset that GpsUtils returns for the point's latitude and longitude, wrapped as a
        // meters Measurement.
        val geoidHeight = Measurement(
            unit = MeasurementUnit.Distance.ShortDistance.Meters,
            value = GpsUtils.getGeoidOffset(point.latitude(), point.longitude())
        )
        // The plan-level geoid height is set only for the first waypoint, or while it is still
        // zero, so later points keep the earlier value; the plan flow is then republished so
        // observers see the change.
        if (currentWaypointList.isEmpty() || currentFlightPlan.geoidHeight.getValue() == 0.0) {
            currentFlightPlan.geoidHeight = geoidHeight
            viewModel._flightPlan.value = currentFlightPlan
        }
        viewModel.waypointListManager.addWaypoint(
            flightPlan = currentFlightPlan,
            geoidHeight = geoidHeight,
            point = point
        )
        viewModel.flightPlanMapManager.onMapClick(point)
    }
}
