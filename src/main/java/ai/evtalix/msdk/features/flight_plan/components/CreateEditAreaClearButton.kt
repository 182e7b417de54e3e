/*
 * Shows the clear string as white Text inside a Row; nothing here reacts to taps, so the
 * surrounding element must handle clicks.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

@Composable
fun RowScope.CreateEditAreaClearButton() {
    Text(
        text = stringResource(R.string.clear),
        color = Color.White
    )
}
