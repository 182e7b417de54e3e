/*
 * Adapts an index-only key lookup to a two-argument key function by fetching the item at that
 * index.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions

import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction

private class ActionGroupListWidgetKey(
    private val items: List<SingleWaypointAction>,
    private val key: (index: Int, item: SingleWaypointAction) -> Any
): (Int) -> Any {

    override fun invoke(index: Int): Any {
        // Throws IndexOutOfBoundsException when index lies outside items.
        return key(
            index, items[index]
        )
    }
}
