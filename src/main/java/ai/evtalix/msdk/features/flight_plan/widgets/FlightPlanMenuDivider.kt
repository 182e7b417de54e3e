/*
 * Draws a horizontal divider in the uxsdk_gray_4 color resource, leaving thickness and width to
 * HorizontalDivider's defaults.
 */
package ai.evtalix.msdk.features.flight_plan.widgets

import ai.evtalix.msdk.R
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

/** Thin gray separator. */
@Composable
fun FlightPlanMenuDivider() {
    HorizontalDivider(
        color     = colorResource(R.color.uxsdk_gray_4),
    )
}
