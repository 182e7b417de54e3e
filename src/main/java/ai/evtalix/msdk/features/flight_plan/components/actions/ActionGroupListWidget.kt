/*
 * Shows a waypoint's actions in a drag-reorderable LazyColumn whose height is fixed to an estimate
 * summed from the action types and the expanded fixed-angle rows. The expanded-id state lives
 * here, so the height sum and every row read the same list. Each row is built by
 * ActionGroupListItemContent from the shared drag state, unit choices, expanded ids and callbacks.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions

import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import ai.evtalix.aircontrol2.util.unit_conversions.UnitSystem
import ai.evtalix.aircontrol2.util.unit_conversions.getShortDistanceUnit
import ai.evtalix.msdk.features.flight_plan.components.actions.drag_drop.DragDropListState
import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * Returns a height in dp: 48 per row, 1 per gap between rows, extra height for slider, hover,
 * text-entry and fixed-angle actions, and 225 per expanded id. For example, a hover and a folder
 * action that match no other check give 96 + 1 + 65 = 162. An empty list gives -1.
 */
private fun getLazyColumnHeight(
    actionList: List<SingleWaypointAction>,
    expandedFixedAngleIdList: List<String>
): Int {
    val itemHeight = 48
    val actionSliderWidgetHeight = 65
    val actionTextEntryWidgetHeight = 17
    val actionFixedAngleWidgetHeight = 92
    val spacerHeight = 1
    val expandedFixedAngleWidgetHeight = 225

    val spacerCount = actionList.size - 1
    val sliderHeight = actionSliderWidgetHeight * actionList.count { it.type.hasSliderOnly() }
    val hoverHeight = actionSliderWidgetHeight * actionList.count { it.type == WaypointActionType.HOVER }
    val textEntryHeight = actionTextEntryWidgetHeight * actionList.count { it.type.hasTextOnly() }
    val fixedAngleHeight = actionFixedAngleWidgetHeight * actionList.count { it.type == WaypointActionType.FIXED_ANGLE_SHOT }
    // Counts every id in the list, so deleted actions must have their ids removed, as
    // ActionGroupListDelete does.
    val expandedFixedAngleHeight = expandedFixedAngleWidgetHeight * expandedFixedAngleIdList.size

    return (itemHeight * actionList.size) + spacerHeight * spacerCount + sliderHeight + hoverHeight + textEntryHeight + fixedAngleHeight + expandedFixedAngleHeight
}

/**
 * A LazyColumn for waypoint actions
 * @param actionList: list of action items currently associated with the waypoint
 * @param measurementUnitSetting: current unit system the user has defined as their preference
 * @param onDelete: a function that defines how actions should be removed from [actionList]
 * @param onEditActionText: a function that defines how actions should be edited in [actionList]
 * @param onMove: a function that defines how actions should be moved in [actionList]
 * @param onUpdate: a function that defines how actions should be updated in [actionList]
 */
@Composable
fun ActionGroupListWidget(
    actionList: List<SingleWaypointAction>,
    measurementUnitSetting: MeasurementUnitSetting,
    onDelete: (singleAction: SingleWaypointAction) -> Unit,
    onEditActionText: (singleAction: SingleWaypointAction) -> Unit,
    onMove: (fromIndex: Int, toIndex: Int) -> Unit,
    onUpdate: (singleAction: SingleWaypointAction) -> Unit
) {
    val lazyListState = rememberLazyListState()
    // Remembered without keys, so this state keeps the first onMove lambda it is given.
    val dragDropListState = remember {
        DragDropListState(lazyListState, onMove)
    }
    // Reading the value here means expanding or collapsing a fixed-angle row recomposes and
    // resizes the column.
    val expandedFixedAngleIdList = remember { mutableStateOf(listOf<String>()) }
    val lazyColumnHeight = getLazyColumnHeight(actionList, expandedFixedAngleIdList.value)

    val degUnit = MeasurementUnit.Angle.Degrees
    val zoomUnit = MeasurementUnit.CameraZoom.Zoom
    // Keyed on the unit system, so only a system change rebuilds this state with that system's
    // short distance unit.
    val distanceUnit = remember(measurementUnitSetting.system) { mutableStateOf(
        getShortDistanceUnit(measurementUnitSetting.system)
    ) }
    val timeUnit = MeasurementUnit.Time.Seconds

    LazyColumn(
        modifier = Modifier.height(lazyColumnHeight.dp),
        state = dragDropListState.lazyListState
    ) {
        // Keys rows by action id so each row's state follows its action through moves and deletes,
        // which needs unique ids. Each row invokes its content with this item scope and index.
        itemsIndexed(
            actionList,
            key = { _, singleAction -> singleAction.id }
        ) { index, singleAction ->
            ActionGroupListItemContent(
                actionList, dragDropListState, distanceUnit, onDelete, expandedFixedAngleIdList,
                degUnit, onUpdate, zoomUnit, onEditActionText, timeUnit
            )(this, index)
        }
    }
}

/**
 * Sample with a hover and a create-folder action under default imperial settings; the callbacks do
 * nothing.
 */
@Preview
@Composable
private fun ContentPreview() {
    Box {
        ActionGroupListWidget(
            actionList = listOf(
                SingleWaypointAction(type = WaypointActionType.HOVER),
                SingleWaypointAction(type = WaypointActionType.CREATE_FOLDER)
            ),
            measurementUnitSetting = MeasurementUnitSetting.getDefaultSetting(UnitSystem.IMPERIAL),
            onDelete = {},
            onEditActionText = {},
            onMove = { _, _ -> },
            onUpdate = {}
        )
    }
}
