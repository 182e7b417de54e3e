package ai.evtalix.msdk.features.media_library.widgets

import ai.evtalix.msdk.features.media_library.models.MediaAction
import ai.evtalix.msdk.features.media_library.models.MediaActionDialogUI
import ai.evtalix.msdk.features.media_library.models.MediaActionDialogUIProvider
import ai.evtalix.msdk.features.media_library.models.MediaDownloadProgress

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * A dialog for downloading a media item
 *
 * @param mediaDownloadProgress An object representing the Media download progress
 * @param onSetNewOutputDirectory A callback invoked when a new output directory is selected
 * @param startDownload A callback invoked to start downloading
 * @param clearDownloadProgress A callback invoked to clear the download progress
 * @param onCancel A callback invoked when the dialog is cancelled
 */
@Composable
fun DownloadMediaDialog(
    mediaDownloadProgress: MediaDownloadProgress,
    onSetNewOutputDirectory: (Uri) -> Unit,
    startDownload: (String) -> Unit,
    clearDownloadProgress: () -> Unit,
    onCancel: () -> Unit,
) {
    val context = LocalContext.current
    // Seeded once from the download progress. This remember has no key, so later changes to
    // downloadDirectory are ignored and only the picker below replaces the value.
    val outputDirectory = remember { mutableStateOf(mediaDownloadProgress.downloadDirectory) }
    val outputDirPicker: ManagedActivityResultLauncher<Intent, ActivityResult> =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            remember(context, onSetNewOutputDirectory) {
                {
                    // A cancelled or failed pick leaves the directory unset, so the folder
                    // selection dialog stays shown.
                    if (it.resultCode == Activity.RESULT_OK) {
                        val uri = it.data?.data
                        if (uri != null) {
                            // Keeps read and write access to the chosen tree across app restarts.
                            // This works only because the picker intent requests a persistable
                            // grant.
                            context.contentResolver.takePersistableUriPermission(
                                uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            )
                            // Notify the caller of the new output directory
                            onSetNewOutputDirectory(uri)
                            // Trigger a recompose with the new output directory
                            outputDirectory.value = uri.toString()
                        }
                    }
                }
            })
    // Copied to a local so the null check smart-casts it to a String for startDownload.
    val outputDirectoryValue = outputDirectory.value
    // Output directory not yet set
    if (outputDirectoryValue == null) {
        val onDismiss = remember(clearDownloadProgress) {
            {
                clearDownloadProgress()
            }
        }
        //  Show the select directory dialog
        SelectDownloadFolderDialog(
            onDismiss,
            remember(outputDirPicker) {
                {
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
                        // The persistable flag lets the grant be kept beyond this process. The
                        // prefix flag extends it to every document under the chosen tree.
                        flags =
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                    }
                    outputDirPicker.launch(intent)
                }
            }
        )
    } else {
        val progress = mediaDownloadProgress.progress
        val action: MediaActionDialogUI =
            MediaActionDialogUIProvider.getDialogUI(context, MediaAction.DOWNLOAD)
        val error = mediaDownloadProgress.error
        // Keyed on the directory, so a newly picked folder yields a new lambda instead of one
        // still holding the old path.
        val onProceed = remember(startDownload, outputDirectoryValue) {
            {
                startDownload(outputDirectoryValue)
            }
        }
        val onDismiss = remember(clearDownloadProgress) {
            {
                clearDownloadProgress()
            }
        }

        MediaActionDialog(
            onProceed,
            onDismiss,
            onCancel,
            progress,
            error,
            action
        )
    }
}
