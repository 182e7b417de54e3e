/*
 * Shows the cancel string in white text inside a Row; this is only a Text with no click handling,
 * so any action must come from the enclosing element.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

@Composable
fun RowScope.CreateEditAreaCancelButton() {
    Text(
        text = stringResource(R.string.cancel),
        color = Color.White
    )
}
