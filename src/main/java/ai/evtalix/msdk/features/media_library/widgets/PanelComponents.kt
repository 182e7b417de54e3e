/*
 * Compose building blocks for a media library panel: download and delete icon buttons, a back
 * arrow, a text button, a photo-stack count card and a stack date label. The download and delete
 * buttons only choose an icon and a description, then hand off to MediaIcon, which picks the tint
 * and passes the click handler on with the enabled flag. Colours come from LocalTextStyle and
 * LocalAppColors where each widget is composed, so they follow the caller's theme.
 */
package ai.evtalix.msdk.features.media_library.widgets

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.theme.LocalAppColors
import ai.evtalix.aircontrol2.util.ext.conditional
import ai.evtalix.aircontrol2.util.v1_utils.DateUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun MediaDownloadButton(enabled: Boolean = true, onClick: () -> Unit) {
    // Shares MediaIcon with the delete button, so both buttons behave the same way when disabled.
    MediaIcon(
        iconRes = R.drawable.baseline_file_download_24,
        contentDescription = stringResource(R.string.download_button),
        enabled = enabled,
        onClick = onClick
    )
}

@Composable
fun MediaDeleteButton(enabled: Boolean = true, onClick: () -> Unit) {
    MediaIcon(
        iconRes = R.drawable.ic_delete_white_24,
        contentDescription = stringResource(R.string.delete_button),
        enabled = enabled,
        onClick = onClick
    )
}

/**
 * The tint defaults read composition locals when the function is called, so callers that pass no
 * colours get the current text colour and the app's disabled colour.
 */
@Composable
fun MediaIcon(iconRes: Int, contentDescription: String, enabled: Boolean = true, enabledTint: Color = LocalTextStyle.current.color, disabledTint: Color = LocalAppColors.current.textColorDisabled, onClick: () -> Unit) {
    val iconResListener = painterResource(iconRes)
    val description = contentDescription
    // When enabled is false, the icon is drawn in disabledTint.
    val tint = if (enabled) enabledTint else disabledTint
    // The modifier lambda is kept by remember, keyed on onClick, so a new lambda is made only when
    // onClick changes. It is handed to conditional with enabled as the predicate.
    val conditionalModifier = remember(onClick) {
        { modifier: Modifier -> modifier.clickable(onClick = onClick) }
    }
    Icon(
        painter = iconResListener,
        contentDescription = description,
        modifier = Modifier.conditional(
            predicate = enabled,
            ifTrue = conditionalModifier
        ),
        tint = tint
    )
}

@Composable
fun MediaBackButton(onClick: () -> Unit) {
    // Unlike MediaIcon, this icon has no enabled flag and always takes clicks.
    Icon(
        painter = painterResource(R.drawable.ic_back_arrow),
        contentDescription = stringResource(R.string.back_icon),
        modifier = Modifier.clickable(onClick = onClick),
        tint = LocalTextStyle.current.color
    )
}

@Composable
fun MediaTextButton(text: String, onClick: () -> Unit) {
    // Padding comes before clickable, so the 4dp margin lies outside the touch area.
    Text(
        text = text,
        modifier = Modifier
            .padding(4.dp)
            .clickable(onClick = onClick),
        color = LocalAppColors.current.textButtonEnabled
    )
}

@Composable
fun StackCount(stackCount: Int, onClick: () -> Unit) {
    // The whole card takes clicks, not only the icon or the text.
    Card(
        modifier = Modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(4.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 10.dp)
    )
    {
        Row(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.baseline_layers_24),
                contentDescription = stringResource(R.string.layer_icon),
                modifier = Modifier
                    .width(16.dp)
                    .height(16.dp),
                tint = LocalTextStyle.current.color
            )

            // Despite its name, this holds the count text. R.string.single_shot is filled with
            // stackCount and a noun. Only a count of exactly 1 picks R.string.photo; 0 and 3 both
            // pick R.string.photos.
            val dateValue =
                stringResource(
                    R.string.single_shot,
                    stackCount,
                    stringResource(if (stackCount == 1) R.string.photo else R.string.photos)
                )
            Text(
                modifier = Modifier.padding(4.dp),
                text = dateValue,
                color = LocalTextStyle.current.color
            )
        }
    }
}

@Composable
fun StackDate(date: Long?) {
    // A null date shows empty text rather than leaving out the Text, so the label is still
    // composed.
    val dateValue = if (date != null) DateUtils.formatAlbumPreviewDate(date) else ""
    Text(
        text = dateValue,
        color = LocalTextStyle.current.color
    )
}
