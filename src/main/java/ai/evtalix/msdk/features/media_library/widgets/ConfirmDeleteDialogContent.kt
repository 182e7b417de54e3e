/*
 * Delete confirmation body and two preview wrappers. The content emits a message and a button row
 * with no container of its own, so the caller's layout stacks them. The button contents and
 * preview bodies come from ConfirmDeleteDialogSingletons.
 */
package ai.evtalix.msdk.features.media_library.widgets

import ai.evtalix.aircontrol2.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Body of the delete confirmation: the count asked about, then Cancel and Delete.
 */
@Composable
fun ConfirmDeleteDialogContent(count: Int, onCancel: () -> Unit, onDelete: () -> Unit) {
    // count fills the format argument of delete_media_message.
    Text(stringResource(R.string.delete_media_message, count), modifier = Modifier.padding(vertical = 8.dp))
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        // The row is end-aligned, so the onCancel button sits to the left of the onDelete button.
        TextButton(onClick = onCancel, content = ConfirmDeleteDialogSingletons.lambda1)
        TextButton(onClick = onDelete, content = ConfirmDeleteDialogSingletons.lambda2)
    }
}

/**
 * Internal wrappers that call ConfirmDeleteDialogSingletons.lambda3 and lambda4 as they are.
 */
@Composable
internal fun ConfirmDeleteDialogPreviewContent3() = ConfirmDeleteDialogSingletons.lambda3()

@Composable
internal fun ConfirmDeleteDialogPreviewContent4() = ConfirmDeleteDialogSingletons.lambda4()
