/*
 * Shows the night_mode_disable string in white text; as a RowScope extension, it can only be
 * called inside a Row's content lambda.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

@Composable
fun RowScope.AreaAdvancedSettingsNightModeDisable() {
    Text(
        text = stringResource(R.string.night_mode_disable),
        color = Color.White,
    )
}
