/*
 * Drag handler for the action list: each pointer change is consumed and its offset is forwarded to
 * the shared drag-drop state.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions

import ai.evtalix.msdk.features.flight_plan.components.actions.drag_drop.DragDropListState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

internal class ActionGroupListDrag(
    private val dragDropListState: DragDropListState
) : (PointerInputChange, Offset) -> Unit {

    override fun invoke(pointerInputChange: PointerInputChange, offset: Offset) {
        // Consuming the change stops other pointer handlers from also reacting to this drag
        // movement.
        pointerInputChange.consume()
        dragDropListState.onDrag(offset)
    }
}
