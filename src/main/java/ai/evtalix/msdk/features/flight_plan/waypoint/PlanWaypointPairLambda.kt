/*
 * Pairs a flight plan with its waypoint list; the suspend operator only builds the Pair, with no
 * checks.
 */
package ai.evtalix.msdk.features.flight_plan.waypoint

import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan

internal class PlanWaypointPairLambda {
    suspend operator fun invoke(
        plan: WaypointFlightPlan, list: List<SingleFlightPlanWaypoint>
    ) = Pair(plan, list)
}
