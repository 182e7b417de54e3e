/*
 * Shows the custom_camera_angle_info string as centered text with no modifier, color or style, so
 * it inherits the surrounding theme.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

@Composable
fun AreaAdvancedSettingsCameraAngleInfo() {
    Text(
        text = stringResource(R.string.custom_camera_angle_info),
        textAlign = TextAlign.Center
    )
}
