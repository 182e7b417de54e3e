/*
 * Renders a blue "Yes" button for a delete-all dialog. A press asks the area flight-plan listener
 * to delete everything, then writes false into the caller-owned flag so the dialog closes.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.msdk.features.flight_plan.listener.area.IAreaFlightPlanMapListener
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.colorResource

class DeleteAllConfirmButtonContent(
        private val flightPlanMapListener: IAreaFlightPlanMapListener,
        private val showDeleteAllDialog: MutableState<Boolean>
) {

    @Composable
    fun Content() {
        Button(
                onClick = {
                    flightPlanMapListener.onDeleteAll()
                    showDeleteAllDialog.value = false
                },
                colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.blue)),
                content = { Text(text = "Yes") })
    }
}
