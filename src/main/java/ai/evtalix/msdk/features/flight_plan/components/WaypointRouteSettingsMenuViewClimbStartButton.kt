/*
 * Renders a transparent button labelled with the cancel string whose click only hides the
 * climb-to-start dialog by writing false to the shared dialog state, without notifying any
 * listener.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

internal class WaypointRouteSettingsMenuViewClimbStartButton(
    private val showClimbToStartDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The click lambda is remembered without keys, which works because showClimbToStartDialog
        // is a constructor val and cannot change for this instance.
        Button(
            onClick = remember {
                {
                    showClimbToStartDialog.value = false
                }
            },
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent
            )
        ) {
            Text(text = stringResource(id = R.string.cancel))
        }
    }
}
