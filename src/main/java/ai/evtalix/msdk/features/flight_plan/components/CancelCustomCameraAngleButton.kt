/*
 * Cancel button for the custom camera angle dialog. A click only hides the dialog by clearing the
 * shared flag and leaves the plan's fields untouched.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

@Composable
internal fun CancelCustomCameraAngleButton(
    isCustomCameraAngleDialogShown: MutableState<Boolean>,
) {
    // remember keeps one lambda instance across recompositions, so Button receives a stable
    // onClick.
    val onClick = remember {
        { isCustomCameraAngleDialogShown.value = false }
    }

    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.blue),
        ),
        content = { Text(text = stringResource(R.string.cancel)) }
    )
}
