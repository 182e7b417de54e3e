/*
 * A no-argument callback that reports an interrupted drag to DragDropListState through
 * onDragInterrupted.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions

import ai.evtalix.msdk.features.flight_plan.components.actions.drag_drop.DragDropListState

internal class DragInterruptedCallback(
  private val dragDropListState: DragDropListState,
) : () -> Unit {
  override fun invoke() = dragDropListState.onDragInterrupted()
}
