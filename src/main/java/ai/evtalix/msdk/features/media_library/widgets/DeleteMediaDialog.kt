/*
 * Runs deletion in two steps: a confirmation dialog, then an action dialog that shows the delete
 * text and any deletion error. The confirmation flag lives in remember state, so it resets
 * whenever the composable leaves composition. In the first step, both the first and second
 * callbacks call onCancelAction. The third callback only switches to the second step and does not
 * start deleting.
 */
package ai.evtalix.msdk.features.media_library.widgets

import ai.evtalix.msdk.features.media_library.models.MediaAction
import ai.evtalix.msdk.features.media_library.models.MediaActionDialogUIProvider
import ai.evtalix.msdk.features.media_library.models.MediaDeleteProgress
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext

@Composable
fun <T> DeleteMediaDialog(
    count: Int,
    mediaDeleteProgress: MediaDeleteProgress<T>,
    onStartDelete: () -> Unit,
    onCancelAction: () -> Unit
) {
    val context = LocalContext.current
    var isConfirmDelete by remember { mutableStateOf(false) }

    if (!isConfirmDelete) {
        ConfirmDeleteDialog(
            count,
            { onCancelAction() },
            { onCancelAction() },
            { isConfirmDelete = true }
        )
    } else {
        // Builds the dialog text for the DELETE action from the current context.
        val deleteUI = MediaActionDialogUIProvider.getDialogUI(context, MediaAction.DELETE)
        // Deletion starts only through onEnter. Progress is passed as 0f, and only the error
        // from mediaDeleteProgress is shown.
        MediaActionDialog(
            onEnter = onStartDelete,
            onDismissRequest = onCancelAction,
            onCancel = { },
            progress = 0f,
            mediaDeleteProgress.error,
            dialogUI = deleteUI
        )
    }

}
