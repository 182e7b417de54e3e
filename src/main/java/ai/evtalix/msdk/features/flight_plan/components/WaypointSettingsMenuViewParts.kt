/*
 * Small composables for the waypoint settings menu: the two chevrons for stepping between
 * waypoints and the parts of the dialog that edits an action's text. The dialog parts share state
 * with the caller through MutableState. The text field writes each keystroke into textState;
 * confirm reads textState and then clears editingActionText.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.common.R as CommonR
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointDetailsListener
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

/**
 * Chevrons of the previous / next waypoint buttons in the waypoint settings menu.
 */
@Composable
internal fun previousWaypointIcon() {
    // A null contentDescription marks the icon as decorative for accessibility services.
    Icon(
        painter = painterResource(R.drawable.ic_chevron_left),
        contentDescription = null,
        tint = colorResource(CommonR.color.white)
    )
}

@Composable
internal fun nextWaypointIcon() {
    Icon(
        painter = painterResource(R.drawable.ic_chevron_right),
        contentDescription = null,
        tint = colorResource(CommonR.color.white)
    )
}

/**
 * Saves the typed text into the action being edited and closes the dialog.
 */
@Composable
internal fun ActionDialogConfirm(
    waypointDetailsListener: IWaypointDetailsListener,
    singleWaypoint: SingleFlightPlanWaypoint,
    textState: MutableState<String>,
    editingActionText: MutableState<SingleWaypointAction?>,
) {
    TextButton(onClick = {
        editingActionText.value?.let {
            // The listener receives the result of updateTextData together with the waypoint passed
            // in. When no action is being edited, the listener is not called.
            waypointDetailsListener.onActionUpdate(it.updateTextData(textState.value), singleWaypoint)
        }
        editingActionText.value = null
    }) {
        Text(text = stringResource(R.string.save))
    }
}

@Composable
internal fun ActionDialogTitle() {
    Text(text = stringResource(R.string.edit_icon))
}

@Composable
internal fun ActionDialogText(textState: MutableState<String>) {
    // singleLine keeps the field to one line, so Enter adds no line breaks to the action text.
    OutlinedTextField(value = textState.value, onValueChange = { textState.value = it }, singleLine = true)
}
