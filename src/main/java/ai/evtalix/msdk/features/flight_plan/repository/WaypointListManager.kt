/*
 * Keeps the waypoint list in a MutableStateFlow that is exposed read-only, and every change
 * assigns a whole new list instead of mutating the old one, so collectors receive a fresh value.
 */
package ai.evtalix.msdk.features.flight_plan.repository

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan

import com.mapbox.geojson.Point

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class WaypointListManager: IWaypointListManager {

    private val _waypointList = MutableStateFlow<List<SingleFlightPlanWaypoint>>(emptyList())
    override val waypointList: StateFlow<List<SingleFlightPlanWaypoint>> = _waypointList.asStateFlow()

    override fun addWaypoint(
        flightPlan: WaypointFlightPlan,
        geoidHeight: Measurement,
        point: Point
    ) {
        // The new waypoint's index is the current list size, so appending to a list indexed 0..n-1
        // gives it index n; with three waypoints the new one gets 3.
        val newPoint = SingleFlightPlanWaypoint(
            flightPlan = flightPlan,
            geoidHeight = geoidHeight,
            index = waypointList.value.size,
            point = point
        )
        _waypointList.value = waypointList.value + newPoint
    }

    override fun deleteWaypoint(index: Int) {
        // Drops every waypoint with the given index; if none matches, the list is kept as it was
        // but is still renumbered below.
        val newList = waypointList.value.filter { waypoint ->
            waypoint.index != index
        }
        // Re-number the remaining waypoints so their indices stay contiguous
        _waypointList.value = newList.mapIndexed { i, waypoint ->
            waypoint.updateCore(index = i)
        }

    }

    override fun updateList(newList: List<SingleFlightPlanWaypoint>) {
        // Replaces the list exactly as given, without renumbering, so indices stay whatever the
        // caller set.
        _waypointList.value = newList
    }

}
