/*
 * Shows a one-line label built from a fixed prefix pattern and the caller's text, with a small
 * edit icon after it, in a row that calls onClick when tapped anywhere. A preview renders it with
 * a long name so the truncation can be seen.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions.extra

import ai.evtalix.common.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun ActionTextExtra(text: String, onClick: () -> Unit) {
    // The caller's text is only appended as the suffix, so text "A" yields the fixed pattern
    // ending in "_A".
    val placeholderTxt = "DJI_YYYYMMDDhhmm_XXX_$text"
    // The click handler sits on the whole row, so tapping either the label or the icon triggers
    // onClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the label only the width left after the icon, so a long label ends in an
        // ellipsis instead of pushing the icon out of the row.
        Text(
            text = placeholderTxt,
            color = colorResource(R.color.white),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.weight(1f)
        )
        Icon(
            imageVector = Icons.Filled.Edit,
            contentDescription = stringResource(ai.evtalix.aircontrol2.R.string.edit_icon),
            tint = colorResource(R.color.white),
            modifier = Modifier.size(10.dp)
        )
    }
}

@Preview(backgroundColor = 0xC6C6C6)
@Composable
private fun ContentPreview() {
    // A long suffix forces the ellipsis path.
    ActionTextExtra(text = "TestWithAReallyReallyLongNameForOverflowPurposes") { }
}
