/*
 * Confirm button for the custom camera angle dialog. A click hides the dialog through the shared
 * flag and then tells the listener that the CUSTOM_CAMERA_ANGLE toggle is switched off.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.msdk.features.flight_plan.listener.IAreaFlightPlanDetailsViewListener
import ai.evtalix.msdk.models.flight_plan.ToggleFieldType
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

@Composable
internal fun ConfirmCustomCameraAngleButton(
    listener: IAreaFlightPlanDetailsViewListener,
    isCustomCameraAngleDialogShown: MutableState<Boolean>,
) {
    // Keyed on listener, so the lambda is rebuilt only when a different listener is passed in.
    val onClick = remember(listener) {
        {
            // The dialog closes first. The toggle is then reported as off (false) rather than
            // flipped from its current value.
            isCustomCameraAngleDialogShown.value = false
            listener.onFieldToggle(ToggleFieldType.CUSTOM_CAMERA_ANGLE, false)
        }
    }

    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.red),
        ),
        content = { Text(text = stringResource(R.string.save)) }
    )
}
