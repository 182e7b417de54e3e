/*
 * Renders a transparent confirm button for the climb-to-start dialog. A click first hides the
 * dialog through the shared state, then reports the climb-to-start-point toggle to the route
 * settings listener, which applies the change to the plan.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointRouteSettingsListener
import ai.evtalix.msdk.models.flight_plan.ToggleFieldType

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

internal class WaypointRouteSettingsMenuViewClimbStartConfirmButton(
    private val routeSettingsListener: IWaypointRouteSettingsListener,
    private val showClimbToStartDialog: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        // The lambda is rebuilt only when the listener instance changes; the dialog state needs no
        // key since it is fixed per instance.
        Button(
            onClick = remember(routeSettingsListener) {
                {
                    showClimbToStartDialog.value = false
                    // The value is hard-coded false, so confirming here only ever switches climb
                    // to start point off.
                    routeSettingsListener.onFieldToggle(ToggleFieldType.CLIMB_TO_START_POINT, false)
                }
            },
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent
            )
        ) {
            Text(text = stringResource(id = R.string.confirm))
        }
    }

}
