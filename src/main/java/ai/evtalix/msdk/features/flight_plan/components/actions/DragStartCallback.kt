/*
 * Starts a drag in DragDropListState for the one action this object was built with.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions

import ai.evtalix.msdk.features.flight_plan.components.actions.drag_drop.DragDropListState
import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction

import androidx.compose.ui.geometry.Offset

internal class DragStartCallback(
  private val dragDropListState: DragDropListState,
  private val singleAction: SingleWaypointAction,
) : (Offset) -> Unit {
  /**
   * The touch offset is ignored. Only the action id is passed, so the drag state tracks the item
   * by id.
   */
  override fun invoke(offset: Offset) = dragDropListState.onDragStart(singleAction.id)
}
