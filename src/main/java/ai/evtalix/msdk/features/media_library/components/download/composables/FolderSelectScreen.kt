/*
 * Two composables for choosing the download folder. FolderSelectScreen centres a message above
 * FolderSelectButton and passes its onSelectFolder straight through. The button launches the
 * system tree picker and reports the picked URI once a persistable read and write grant has been
 * taken on it.
 */
package ai.evtalix.msdk.features.media_library.components.download.composables

import ai.evtalix.aircontrol2.R
import ai.evtalix.msdk.features.media_library.widgets.MediaTextButton
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

/**
 * Shown in place of the downloads while no download folder is set.
 */
@Composable
fun FolderSelectScreen(onSelectFolder: (Uri) -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The message colour is taken from LocalTextStyle, so it follows the text colour of the
        // surrounding theme.
        Text(stringResource(R.string.select_download_folder_message), color = LocalTextStyle.current.color)
        FolderSelectButton(onFolderSelect = onSelectFolder)
    }
}

/**
 * Opens the system folder picker and hands the chosen tree on, with read and write access kept
 * across app restarts. A cancelled pick changes nothing.
 */
@Composable
fun FolderSelectButton(onFolderSelect: (Uri) -> Unit) {
    val context = LocalContext.current
    // The launcher is registered during composition and kept across recompositions; the click only
    // launches it.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null) {
            // The grant is taken before onFolderSelect runs, so whatever stores the URI can open
            // the folder again after the app restarts.
            context.contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            onFolderSelect(uri)
        }
    }
    // A null input opens the picker with no starting folder.
    MediaTextButton(stringResource(R.string.select_download_folder), onClick = { picker.launch(null) })
}
