/*
 * Renders a full-width clickable row that shows the label of the currently selected media filter
 * option, next to a chevron whose rotation animates between collapsed and expanded. The caller
 * owns both the selection and the expanded flag, and the row only reports taps through onClick.
 * Two previews render the row in light and dark mode.
 */
package ai.evtalix.msdk.features.media_library.widgets

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.msdk.features.media_library.models.MediaFilterParameters
import ai.evtalix.aircontrol2.models.MimeFilter
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun MediaFilter(
    selectedOption: MediaFilterParameters,
    expanded: Boolean,
    onClick: () -> Unit
) {

    // 90 degrees turns the right-pointing chevron downward when collapsed and 270 turns it upward
    // when expanded; animateFloatAsState eases between them each time expanded changes.
    val rotation by animateFloatAsState(targetValue = if (expanded) 270F else 90f, label = "filter-animation")

    Row(
        modifier = Modifier
            .clickable { onClick() }
            .fillMaxWidth()
            .padding(8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Media type and date selections are resolved from string resources, while an aircraft
        // selection is already a string and is shown as-is.
        val selected = when (selectedOption) {
            is MediaFilterParameters.MediaType -> stringResource(selectedOption.selected.displayId)
            is MediaFilterParameters.Date -> stringResource(selectedOption.selected.nameId)
            is MediaFilterParameters.Aircraft -> selectedOption.selected
        }

        Text(text = selected, fontWeight = FontWeight.Bold)

        Icon(
            imageVector = Icons.Default.ChevronRight,
            contentDescription = stringResource(R.string.dropdown_icon),
            modifier = Modifier.rotate(rotation),
            tint = LocalTextStyle.current.color
        )
    }
}

@Preview
@Composable
fun MediaFilterPreview() {
    EvtalixTheme {
        // Uses every MimeFilter entry as the options with ALL selected, and shows the expanded
        // chevron state.
        MediaFilter(
            selectedOption = MediaFilterParameters.MediaType(MimeFilter.entries, MimeFilter.ALL),
            expanded = true,
            onClick = {})
    }
}

@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun MediaFilterPreviewDark() {
    EvtalixTheme {
        // Same options as the light preview, but collapsed, so the chevron points down.
        MediaFilter(
            selectedOption = MediaFilterParameters.MediaType(MimeFilter.entries, MimeFilter.ALL),
            expanded = false,
            onClick = {})
    }
}
