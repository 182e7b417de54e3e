/*
 * Builds the composable body of a waypoint's "Actions" section, choosing among three layouts from
 * the waypoint's action list and the shared expanded flag. A header row shows the title, plus a
 * collapse chevron only when actions exist and the list is expanded. With no actions, a single
 * outlined button opens the action menu. With actions and expanded, the action list widget is
 * shown above an add button. With actions but collapsed, a chevron button expands the list. Edits,
 * deletes, reorders and updates from the list go to the waypoint details listener together with
 * this waypoint, while starting a text edit only stores the action in the shared editing state.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import ai.evtalix.common.R as CommonR
import ai.evtalix.msdk.features.flight_plan.components.actions.ActionGroupListWidget
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointDetailsListener
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

@Composable
internal fun WaypointSettingsMenuActionsContent(
    singleWaypoint: SingleFlightPlanWaypoint,
    onShowActionMenu: () -> Unit,
    measurementUnitSetting: MeasurementUnitSetting,
    waypointDetailsListener: IWaypointDetailsListener,
    isActionsExpanded: MutableState<Boolean>,
    editingActionText: MutableState<SingleWaypointAction?>,
): (@Composable () -> Unit) {
    return {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = stringResource(id = R.string.actions), color = colorResource(id = CommonR.color.white))

            // Both checks are needed: an empty list has nothing to collapse, so the chevron
            // appears only in the expanded, non-empty case, and clicking it sets the flag to
            // false.
            if (singleWaypoint.actionList.isNotEmpty() && isActionsExpanded.value) {
                val onActionsShowChange = remember { { isActionsExpanded.value = false } }
                Icon(
                    painter = painterResource(id = R.drawable.ic_chevron_left),
                    contentDescription = stringResource(R.string.collapse_actions_icon),
                    modifier = Modifier
                        .rotate(90f)
                        .clickable(onClick = onActionsShowChange),
                    tint = Color.DarkGray,
                )
            }
        }

        // The three branches cover every combination, for example no actions gives the menu
        // button, two actions and expanded gives list plus add, and two actions collapsed gives
        // the chevron button.
        if (singleWaypoint.actionList.isEmpty()) {
            val onClick = onShowActionMenu
            // The builder returns content that is invoked with the button's content scope as
            // receiver, so it can be placed inside the outlined button.
            val content = WaypointActionsRow(singleWaypoint = singleWaypoint)
            ActionGroupOutlineButton(
                onClick = onClick,
                content = { content(this) }
            )
        } else {
            // The flag is shared state, so toggling it from the header chevron or the collapsed
            // button recomposes this branch choice.
            if (isActionsExpanded.value) {
                val actionList = singleWaypoint.actionList
                val widgetWaypointSpeedUnitOfMeasure = measurementUnitSetting
                // Keyed on listener and waypoint so a new waypoint gets a fresh callback instead
                // of one still bound to the previous waypoint.
                val onActionDelete = remember(
                    waypointDetailsListener,
                    singleWaypoint
                ) { { action: SingleWaypointAction -> waypointDetailsListener.onActionDelete(action, singleWaypoint) } }
                // Editing only records the chosen action in shared state; whichever composable
                // observes that state opens the editor, and the cancel button clears it again.
                val onActionEdit = remember {
                    { action: SingleWaypointAction ->
                        editingActionText.value = action
                    }
                }
                // The two indices are forwarded unchanged to the listener with this waypoint,
                // which performs the actual reorder.
                val onActionOrderChange = remember(
                    waypointDetailsListener,
                    singleWaypoint
                ) { { i: Int, i2: Int -> waypointDetailsListener.onActionOrderChange(i, i2, singleWaypoint) } }
                val onActionUpdate = remember(
                    waypointDetailsListener,
                    singleWaypoint
                ) { { action: SingleWaypointAction -> waypointDetailsListener.onActionUpdate(action, singleWaypoint) } }

                ActionGroupListWidget(
                    actionList = actionList,
                    measurementUnitSetting = widgetWaypointSpeedUnitOfMeasure,
                    onDelete = onActionDelete,
                    onEditActionText = onActionEdit,
                    onMove = onActionOrderChange,
                    onUpdate = onActionUpdate
                )
                // The icon uses align, so it is centred within the button's content scope.
                ActionGroupOutlineButton(
                    onClick = onShowActionMenu,
                    content = {
                        Icon(
                            Icons.Filled.Add,
                            stringResource(R.string.add_action_icon),
                            modifier = Modifier.align(Alignment.Center),
                            tint = colorResource(CommonR.color.white)
                        )
                    }
                )
            } else {
                // Clicking the collapsed button only flips the flag to true; the next
                // recomposition then shows the list and the collapse chevron.
                val onActionsShowChange = remember { { isActionsExpanded.value = true } }
                val content = WaypointActionsChevron(singleWaypoint = singleWaypoint)
                ActionGroupOutlineButton(
                    onClick = onActionsShowChange,
                    content = { content(this) }
                )
            }

        }
    }
}
