/*
 * Lays out one full-width row with primaryText at the left edge in the white color resource and
 * headerText at the right edge in gray, both centered vertically; the preview renders it with
 * sample label and unit strings.
 */
package ai.evtalix.msdk.features.flight_plan.widgets

import ai.evtalix.common.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview

/** Two-column label row: left = field name (white), right = range hint (gray). */
@Composable
fun FieldLabelRow(primaryText: String, headerText: String) {
    // fillMaxWidth is what lets SpaceBetween push the two texts to opposite edges; without it the
    // row would wrap its content and they would sit side by side.
    Row(
        modifier            = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment   = Alignment.CenterVertically,
    ) {
        Text(
            text  = primaryText,
            color = colorResource(R.color.white),
        )
        // The right-hand text uses the fixed Color.Gray constant rather than a color resource.
        Text(headerText, color = Color.Gray)
    }
}

@Preview
@Composable
private fun ContentPreview() =
    FieldLabelRow(primaryText = "Ortho GSD", headerText = "cm/pixel")
