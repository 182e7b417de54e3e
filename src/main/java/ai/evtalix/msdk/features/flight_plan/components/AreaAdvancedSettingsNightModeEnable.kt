/*
 * Renders night_mode_enable as white text; the RowScope receiver limits callers to a Row's
 * content, though no RowScope modifier is used here.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

@Composable
fun RowScope.AreaAdvancedSettingsNightModeEnable() {
    Text(
        text = stringResource(R.string.night_mode_enable),
        color = Color.White
    )
}
