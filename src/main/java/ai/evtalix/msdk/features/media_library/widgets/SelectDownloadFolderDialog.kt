/*
 * An alert dialog that asks for a download folder. It owns no state: OK calls onSelectFolder, and
 * a tap outside or back calls onDismiss.
 */
package ai.evtalix.msdk.features.media_library.widgets

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.theme.LocalAppColors
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import java.util.Locale

/**
 * Asks for a download folder before the first download; OK opens the folder picker.
 */
@Composable
fun SelectDownloadFolderDialog(onDismiss: () -> Unit, onSelectFolder: () -> Unit) {
    // No dismissButton is given, so OK is the dialog's only button.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.select_download_folder)) },
        text = { Text(stringResource(R.string.select_download_folder_message)) },
        confirmButton = {
            TextButton(onClick = onSelectFolder) {
                // Locale.ROOT keeps the upper-casing free of locale-specific casing rules.
                Text(
                    text = stringResource(R.string.ok).uppercase(Locale.ROOT),
                    color = LocalAppColors.current.textButtonEnabled
                )
            }
        },
    )
}
