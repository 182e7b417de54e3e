/*
 * Shows a modal dialog for a media-library action, such as download or delete, inside a
 * fixed-height card that reflects progress and an error flag. On first composition it calls
 * onEnter once. It then passes the dialog description, error flag, progress and both callbacks to
 * mediaActionDialogContent, which draws the body. BasicAlertDialog routes back presses and outside
 * taps to onDismissRequest. The remaining functions preview the download, error and delete states
 * with and without @PreviewDarkMode.
 */
package ai.evtalix.msdk.features.media_library.widgets

import androidx.compose.material3.ExperimentalMaterial3Api
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.aircontrol2.ui.compose.BaseCard
import ai.evtalix.msdk.features.media_library.models.MediaAction
import ai.evtalix.msdk.features.media_library.models.MediaActionDialogUI
import ai.evtalix.msdk.features.media_library.models.MediaActionDialogUIProvider
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MediaActionDialog(
    onEnter: () -> Unit,
    onDismissRequest: () -> Unit,
    onCancel: () -> Unit,
    progress: Float,
    error: Boolean,
    dialogUI: MediaActionDialogUI
) {
    // Keyed on Unit, so onEnter runs once while the dialog stays composed and is not repeated when
    // progress or error change; it runs again only if the dialog leaves and re-enters composition.
    LaunchedEffect(Unit) {
        onEnter()
    }

    BasicAlertDialog(
        onDismissRequest = onDismissRequest
    ) {
        // Padding comes after height, so the 16dp is taken from inside the 200dp rather than added
        // to it.
        BaseCard(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp)
                .padding(16.dp),
            shape = RoundedCornerShape(4.dp),
        ) {
            // onDismissRequest is passed along with onCancel, so the body can reach both
            // callbacks.
            mediaActionDialogContent(dialogUI, error, progress, onDismissRequest, onCancel)
        }
    }
}

/**
 * Download state at half progress (0.5f) with no error, with the UI built from the preview's
 * context.
 */
@Composable
@Preview
fun MediaActionDialogDownloadPreview() {
    val context = LocalContext.current
    EvtalixTheme {
        MediaActionDialog(
            {},
            {},
            {},
            .5f,
            false,
            MediaActionDialogUIProvider.getDialogUI(context, MediaAction.DOWNLOAD)
        )
    }
}

@Composable
@Preview
@PreviewDarkMode
fun MediaActionDialogDownloadPreviewDark() {
    val context = LocalContext.current
    EvtalixTheme {
        MediaActionDialog(
            {},
            {},
            {},
            .5f,
            false,
            MediaActionDialogUIProvider.getDialogUI(context, MediaAction.DOWNLOAD)
        )
    }
}

/**
 * Error state: download UI at 0.25f progress with error set to true.
 */
@Composable
@Preview
fun MediaActionDialogErrorPreview() {
    val context = LocalContext.current
    EvtalixTheme {
        MediaActionDialog(
            {},
            {},
            {},
            .25f,
            true,
            MediaActionDialogUIProvider.getDialogUI(context, MediaAction.DOWNLOAD)
        )
    }
}

@Composable
@Preview
@PreviewDarkMode
fun MediaActionDialogErrorPreviewDark() {
    val context = LocalContext.current
    EvtalixTheme {
        MediaActionDialog(
            {},
            {},
            {},
            .25f,
            true,
            MediaActionDialogUIProvider.getDialogUI(context, MediaAction.DOWNLOAD)
        )
    }
}

/**
 * Delete UI at 0.25f progress without error, showing how the delete text differs from download at
 * equal progress.
 */
@Composable
@Preview
fun MediaActionDialogDeletePreview() {
    val context = LocalContext.current
    EvtalixTheme {
        MediaActionDialog(
            {},
            {},
            {},
            .25f,
            false,
            MediaActionDialogUIProvider.getDialogUI(context, MediaAction.DELETE)
        )
    }
}

@Composable
@Preview
@PreviewDarkMode
fun MediaActionDialogDeletePreviewDark() {
    val context = LocalContext.current
    EvtalixTheme {
        MediaActionDialog(
            {},
            {},
            {},
            .25f,
            false,
            MediaActionDialogUIProvider.getDialogUI(context, MediaAction.DELETE)
        )
    }
}
