/*
 * Draws a left-pointing chevron icon tinted white, using the localized back_icon string as its
 * accessibility content description.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.common.R as CommonR
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

@Composable
fun AreaAdvancedSettingsBackIcon() {
    val backIconDescription = stringResource(R.string.back_icon)
    // The tint comes from the common module's white color resource rather than this module's
    // resources, so both R classes are imported.
    Icon(
        painter = painterResource(R.drawable.ic_chevron_left),
        contentDescription = backIconDescription,
        tint = colorResource(CommonR.color.white)
    )
}
