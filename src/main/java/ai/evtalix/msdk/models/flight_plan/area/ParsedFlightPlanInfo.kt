/*
 * Bundles a parsed area flight plan with its waypoint actions, polygon vertices and waypoint rows;
 * a plan with no vertices or no waypoint rows counts as missing path data.
 */
package ai.evtalix.msdk.models.flight_plan.area

import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo
import ai.evtalix.msdk.models.flight_plan.WaypointExecutionActionInfo

class ParsedFlightPlanInfo(
    val actionInfoList: List<WaypointExecutionActionInfo>,
    val areaFlightPlan: AreaFlightPlan,
    val polygonVertexList: List<FlightPlanMapPointInfo>,
    val waypointList: List<List<FlightPlanMapPointInfo>>
) {

    fun isMissingFlightPathInfo(): Boolean {
        return polygonVertexList.isEmpty() || waypointList.isEmpty()
    }

}
