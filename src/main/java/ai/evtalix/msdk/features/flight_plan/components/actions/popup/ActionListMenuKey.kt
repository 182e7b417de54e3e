/*
 * Turns a per-action key lambda into an index-based key by looking the action up first.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions.popup

import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType

class ActionListMenuKey(
    private val key: (WaypointActionType) -> Any,
    private val items: List<WaypointActionType>
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(items[i])
    }
}
