/*
 * A no-argument callback that reports a drag cancel to DragDropListState as an interrupted drag.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions

import ai.evtalix.msdk.features.flight_plan.components.actions.drag_drop.DragDropListState

internal class DragCancelCallback(
  private val dragDropListState: DragDropListState,
) : () -> Unit {
  override fun invoke() = dragDropListState.onDragInterrupted()
}
