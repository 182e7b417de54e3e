/*
 * Builds a fixed-width black lazy column whose rows report the chosen action type through one
 * remembered callback, which first forwards the type and then dismisses the menu. The aircraft and
 * payload lists are read from WaypointActionType on each composition. Their row content objects
 * are remembered, so recomposition reuses them until the callback or the waypoint changes.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions.popup

import ai.evtalix.common.R
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

/**
 * Menu of the actions that can be added to [selectedWaypoint]: the aircraft actions under their
 * header, a divider, then the payload actions. Picking one reports it and closes the menu.
 */
@Composable
fun ActionListMenu(
    selectedWaypoint: SingleFlightPlanWaypoint,
    onActionSelected: (WaypointActionType) -> Unit,
    onDismiss: () -> Unit
) {
    val aircraftActions = WaypointActionType.getAircraftActionList()
    val payloadActions = WaypointActionType.getPayloadActionList()
    // Keyed on both callbacks, so it is rebuilt only when either one changes, which in turn keeps
    // the remembered row contents below stable.
    val onSelected = remember(onActionSelected, onDismiss) {
        { actionType: WaypointActionType ->
            onActionSelected(actionType)
            // Dismissal comes after reporting, so the selection is delivered even though the menu
            // then closes.
            onDismiss()
        }
    }
    val aircraftItem = remember(selectedWaypoint, onSelected) {
        // Only the aircraft rows receive the waypoint, so only they are rebuilt when a different
        // waypoint is selected.
        ActionListMenuHoverItemContent(aircraftActions, selectedWaypoint, onSelected)
    }
    val payloadItem = remember(onSelected) { ActionListMenuItemContent(payloadActions, onSelected) }

    LazyColumn(
        modifier = Modifier
            .fillMaxHeight()
            .width(200.dp)
            .background(colorResource(R.color.black))
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // This fixed row carries no key and sits above the aircraft rows.
        item(content = ComposableSingletonsActionListMenuKt.lambda_2)
        items(
            aircraftActions.size,
            ActionListMenuKey({ it.name }, aircraftActions),
            ActionListMenuContentType(ActionListMenuNullContentType, aircraftActions)
        ) { aircraftItem(this, it) }
        item(content = ComposableSingletonsActionListMenuKt.lambda_1)
        items(
            payloadActions.size,
            ActionListMenuKey({ it.name }, payloadActions),
            ActionListMenuContentType(ActionListMenuNullContentType, payloadActions)
        ) { payloadItem(this, it) }
    }
}
