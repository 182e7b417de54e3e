/*
 * Draws one row of a lazy list of waypoint actions, acting as the item lambda called with the item
 * scope and the row index. It reads the action at that index and builds its title. It wraps the
 * delete and drag handlers into remembered callback objects that share one DragDropListState, then
 * renders BaseWaypointActionWidget inside a Box whose graphics layer applies the drag offset. The
 * action's editable body comes from ActionGroupListWidgetActionContent, and a divider follows each
 * row.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions

import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.aircontrol2.util.unit_conversions.getUnitSuffix
import ai.evtalix.msdk.features.flight_plan.components.actions.drag_drop.DragDropListState
import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanMenuDivider
import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource

class ActionGroupListItemContent(
    private val items: List<Any>,
    private val dragDropListState: DragDropListState,
    private val distanceUnit: MutableState<MeasurementUnit.Distance.ShortDistance>,
    private val onDelete: (SingleWaypointAction) -> Unit,
    private val expandedFixedAngleIdList: MutableState<List<String>>,
    private val degreesUnit: MeasurementUnit.Angle.Degrees,
    private val onUpdate: (SingleWaypointAction) -> Unit,
    private val zoomUnit: MeasurementUnit.CameraZoom.Zoom,
    private val onEditActionText: (SingleWaypointAction) -> Unit,
    private val timeUnit: MeasurementUnit.Time.Seconds,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        // Every entry of items must be a SingleWaypointAction and i must be a valid index,
        // otherwise the lookup or cast throws.
        val action = items[i] as SingleWaypointAction
        // Only the item currently being dragged is displaced
        val elementDisplacement = dragDropListState.elementDisplacement.takeIf {
            i == dragDropListState.currentIndexOfDraggedItem
        }
        val titleString = when (action.type) {
            // This title takes the unit suffix as a format argument, so it reads
            // distanceUnit.value and follows unit changes.
            WaypointActionType.DISTANCE_INTERVAL_SHOT -> {
                stringResource(
                    action.type.titleId,
                    stringResource(distanceUnit.value.getUnitSuffix())
                )
            }
            else -> {
                stringResource(action.type.titleId)
            }
        }

        // Rebuilt whenever the displacement changes, including to or from null, so the layer block
        // holds the current offset.
        val onDrag = remember(elementDisplacement) {
            ActionGroupListTranslation(elementDisplacement)
        }

        val type = action.type
        // Rebuilt when the shown action or onDelete changes, so a delete acts on this row's
        // current action; it also receives expandedFixedAngleIdList.
        val onDeleteAction = remember(action, onDelete) {
            ActionGroupListDelete(action, onDelete, expandedFixedAngleIdList)
        }
        // These three are remembered without keys, so each keeps the dragDropListState captured
        // when this row was first composed.
        val onDragMove = remember { ActionGroupListDrag(dragDropListState) }
        val onDragEnd = remember { DragInterruptedCallback(dragDropListState) }
        val onDragCancel = remember { DragCancelCallback(dragDropListState) }
        // Keyed on action so a drag always starts on the action now shown in this row.
        val onDragStart = remember(action) { DragStartCallback(dragDropListState, action) }

        Box(
            modifier = Modifier.graphicsLayer(onDrag),
            contentAlignment = Alignment.TopStart
        ) {
            BaseWaypointActionWidget(
                title = titleString,
                actionType = type,
                onDelete = onDeleteAction,
                onDragStart = onDragStart,
                onDragEnd = onDragEnd,
                onDragCancel = onDragCancel,
                onDrag = onDragMove
            ) {
                // A new content object is created and invoked each time the widget body
                // recomposes.
                ActionGroupListWidgetActionContent(
                    distanceUnit,
                    degreesUnit,
                    zoomUnit,
                    timeUnit,
                    onUpdate,
                    onEditActionText,
                    expandedFixedAngleIdList,
                    action
                )()
            }
        }
        // The divider sits outside the Box, so the drag translation does not move it.
        FlightPlanMenuDivider()
    }
}
