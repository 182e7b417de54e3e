/*
 * Builds a composable that draws a transparent cancel button; clicking it sets the shared
 * editing-action state to null, which ends editing of an action's text for any composable reading
 * that same state.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

@Composable
internal fun EditActionTextButtonContent(
    editingActionText: MutableState<SingleWaypointAction?>,
): (@Composable () -> Unit) {
    return {
        // The lambda is remembered once per composition slot, so recompositions reuse it; it
        // writes through the passed MutableState rather than a local copy.
        val onActionEditOpen = remember { { editingActionText.value = null } }
        Button(
            onClick = onActionEditOpen,
            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
            content = { Text(text = stringResource(R.string.cancel)) }
        )
    }
}
