package ai.evtalix.msdk.features.flight_plan.components.actions.drag_drop

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset

/**
 * Drag-to-reorder state of a lazy list whose items are keyed by id. The dragged row follows the
 * finger; when its middle passes over a neighbour, [onMove] is called with the two indexes and the
 * dragged row takes the neighbour's index.
 */
class DragDropListState(
    val lazyListState: LazyListState,
    private val onMove: (Int, Int) -> Unit
) {
    private var draggedDistance by mutableFloatStateOf(0f)

    // Layout of the dragged row when the drag started
    private var initiallyDraggedElement by mutableStateOf<LazyListItemInfo?>(null)

    /**
     * Index of the row being dragged, or null when no drag is running
     */
    var currentIndexOfDraggedItem by mutableStateOf<Int?>(null)
        private set

    private val currentElement: LazyListItemInfo?
        get() = currentIndexOfDraggedItem?.let { index ->
            lazyListState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
        }

    /**
     * Vertical offset of the dragged row from its laid-out position, or null when no drag is running
     */
    val elementDisplacement: Float?
        get() = currentElement?.let { item ->
            (initiallyDraggedElement?.offset ?: 0) + draggedDistance - item.offset
        }

    /**
     * Starts dragging the visible row whose key is [key]; an unknown key starts nothing.
     */
    fun onDragStart(key: Any) {
        lazyListState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == key }?.also {
            currentIndexOfDraggedItem = it.index
            initiallyDraggedElement = it
        }
    }

    fun onDragInterrupted() {
        draggedDistance = 0f
        currentIndexOfDraggedItem = null
        initiallyDraggedElement = null
    }

    fun onDrag(offset: Offset) {
        draggedDistance += offset.y
        val initial = initiallyDraggedElement ?: return
        val hovered = currentElement ?: return
        val startOffset = initial.offset + draggedDistance
        val endOffset = startOffset + initial.size
        // The first visible row overlapped past its middle in the drag direction becomes the target.
        val target = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull { item ->
            item.index != hovered.index && if (startOffset > hovered.offset) {
                item.index > hovered.index && endOffset > item.offset + item.size / 2
            } else {
                item.index < hovered.index && startOffset < item.offset + item.size / 2
            }
        } ?: return
        onMove(hovered.index, target.index)
        currentIndexOfDraggedItem = target.index
    }
}
