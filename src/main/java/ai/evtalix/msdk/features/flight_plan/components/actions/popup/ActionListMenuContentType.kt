/*
 * Adapts a per-action content-type lambda into an index-based one by looking up the action at that
 * list position.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions.popup

import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType

class ActionListMenuContentType(
    private val contentType: (WaypointActionType) -> Any?,
    private val items: List<WaypointActionType>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
