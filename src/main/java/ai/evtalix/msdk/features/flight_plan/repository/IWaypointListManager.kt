/*
 * Declares an observable waypoint list with append, delete-by-index and whole-list replacement;
 * AddPointLambda calls addWaypoint with a geoid height it computes from the clicked point.
 */
package ai.evtalix.msdk.features.flight_plan.repository

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan

import com.mapbox.geojson.Point

import kotlinx.coroutines.flow.StateFlow

interface IWaypointListManager {
    val waypointList: StateFlow<List<SingleFlightPlanWaypoint>>
    fun addWaypoint(flightPlan: WaypointFlightPlan, geoidHeight: Measurement, point: Point)
    fun deleteWaypoint(index: Int)
    fun updateList(newList: List<SingleFlightPlanWaypoint>)
}
