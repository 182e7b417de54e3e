/*
 * Renders a red "No" button that closes a delete-all dialog without deleting anything, by writing
 * false into a visibility flag owned by the caller.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.colorResource

/**
 * The caller owns the flag and shares it with the dialog, so clearing it here recomposes whatever
 * reads it.
 */
class DeleteAllCancelButtonContent(private val showDeleteAllDialog: MutableState<Boolean>) {

    @Composable
    fun Content() {
        Button(
                onClick = {
                    showDeleteAllDialog.value = false
                },
                colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.red)),
                content = { Text(text = "No") }
        )
    }

}
