package ai.evtalix.msdk.features.flight_plan.components.actions

import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction

/**
 * Returns null for every index, so all rows report one content type.
 */
private class ActionGroupListWidgetContentType(
    private val items: List<SingleWaypointAction>
): (Int) -> Any? {

    // All items share the same (null) content type.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
