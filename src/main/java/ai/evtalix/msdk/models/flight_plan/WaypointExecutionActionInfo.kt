/*
 * Identifies one waypoint action by its group id, its own id and its action type.
 */
package ai.evtalix.msdk.models.flight_plan

import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType

data class WaypointExecutionActionInfo(
    val groupId: Int,
    val id: Int,
    val type: WaypointActionType,
)
