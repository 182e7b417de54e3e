/*
 * A stateless body for a media action dialog: everything it draws comes from dialogUI and the
 * error and progress arguments, and its buttons only call back. It emits a header Row, one message
 * or indicator, and a button Row with no container of its own, so the caller's layout arranges
 * them.
 */
package ai.evtalix.msdk.features.media_library.widgets

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.theme.LocalAppColors
import ai.evtalix.msdk.features.media_library.models.MediaActionDialogUI
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Body of the media action card: icon and title, then either the action's error message with OK
 * (dismiss) or its progress, with Cancel while the action can be cancelled.
 */
@Composable
fun mediaActionDialogContent(
    dialogUI: MediaActionDialogUI,
    error: Boolean,
    progress: Float,
    onDismissRequest: () -> Unit,
    onCancel: () -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(painterResource(dialogUI.icon), contentDescription = dialogUI.iconContentDescription)
        Text(dialogUI.title, modifier = Modifier.padding(start = 8.dp))
    }
    // error wins over progress: with error true no indicator is drawn, whatever
    // determinateProgress says.
    if (error) {
        Text(dialogUI.actionErrorMessage, modifier = Modifier.padding(vertical = 8.dp))
    } else if (dialogUI.determinateProgress) {
        // progress is read through a lambda and taken as a fraction from 0f to 1f; 0.5f draws a
        // half-filled bar.
        LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp))
    } else {
        // Without determinate progress an indeterminate spinner is shown and progress is ignored.
        CircularProgressIndicator(modifier = Modifier.padding(vertical = 8.dp))
    }
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        // In error only OK is offered, even when canCancel is true; with neither, the button row
        // stays empty.
        if (error) {
            TextButton(onClick = onDismissRequest) {
                Text(stringResource(R.string.ok), color = LocalAppColors.current.textButtonEnabled)
            }
        } else if (dialogUI.canCancel) {
            TextButton(onClick = onCancel) {
                Text(stringResource(R.string.cancel), color = LocalAppColors.current.textButtonEnabled)
            }
        }
    }
}
