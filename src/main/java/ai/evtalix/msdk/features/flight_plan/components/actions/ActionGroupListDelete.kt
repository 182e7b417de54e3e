/*
 * Deletes one waypoint action when invoked, clearing its expanded state before calling the delete
 * callback.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions

import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction
import androidx.compose.runtime.MutableState

internal class ActionGroupListDelete(
    private val singleAction: SingleWaypointAction,
    private val onDelete: (singleAction: SingleWaypointAction) -> Unit,
    private val expandedFixedAngleIdList: MutableState<List<String>>
) : () -> Unit {

    override fun invoke() {
        // Removing an id that is not in the list leaves it unchanged, and assigning the new list
        // recomposes the state's readers.
        expandedFixedAngleIdList.value -= singleAction.id
        onDelete(singleAction)
    }
}
