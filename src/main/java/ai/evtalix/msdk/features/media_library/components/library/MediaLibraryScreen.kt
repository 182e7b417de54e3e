/*
 * Lays out a media library screen whose header, center area and bottom bar switch between browsing
 * and multi-select states set by the caller. The screen keeps no selection of its own. The caller
 * passes the current SelectedItems and the total item count, and each button reports back through
 * onSelectMode, onDownload, onDelete or onBack, so the caller must pass the updated selection back
 * in for the screen to change. Two previews render it in light and dark themes with no-op
 * callbacks.
 */
package ai.evtalix.msdk.features.media_library.components.library

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.feature.media_library.model.SelectedItems
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.msdk.features.media_library.components.MediaBottomAppBar
import ai.evtalix.msdk.features.media_library.components.library.model.LibraryGroup
import ai.evtalix.msdk.features.media_library.models.SelectMode
import ai.evtalix.msdk.features.media_library.widgets.MediaBackButton
import ai.evtalix.msdk.features.media_library.widgets.MediaDeleteButton
import ai.evtalix.msdk.features.media_library.widgets.MediaDownloadButton
import ai.evtalix.msdk.features.media_library.widgets.MediaTextButton
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

@Composable
fun MediaLibraryScreen(
    selectedTab: LibraryGroup,
    onTabSelected: (LibraryGroup) -> Unit,
    onBack: () -> Unit,
    onDownload: () -> Unit,
    onDelete: () -> Unit,
    onSelectMode: (SelectMode) -> Unit,
    currentSelectMode: SelectedItems<*>,
    totalCount: Int,
    downloadEnabled: Boolean,
    mainContent: @Composable () -> Unit
) {
    // Recomputed whenever currentSelectMode changes; the bottom bar shows only for a Specific
    // selection with at least one item, so entering select mode with nothing chosen keeps it
    // hidden.
    val bottomBarVisibility = remember(currentSelectMode) { mutableStateOf(currentSelectMode is SelectedItems.Specific && currentSelectMode.list.isNotEmpty()) }
    // Keyed on both the selection and totalCount so either change re-evaluates it; e.g. 3 of 3
    // selected gives true, 3 of 5 gives false, and an empty Specific list with totalCount 0 also
    // gives true.
    val allSelected = remember(currentSelectMode, totalCount) { mutableStateOf(currentSelectMode is SelectedItems.Specific && currentSelectMode.list.count() == totalCount) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface),
        contentAlignment = Alignment.TopStart,
    ) {
        MediaPanel(
            visible = true,
            leftActionItem = {
                if(currentSelectMode is SelectedItems.None) MediaBackButton(onClick = onBack)
                else {
                    // With everything selected the left button sends SELECT rather than NONE,
                    // staying in select mode, while Select all sends ALL.
                    if(allSelected.value) MediaTextButton(text = stringResource(R.string.unselect), onClick = { onSelectMode(SelectMode.SELECT) })
                    else MediaTextButton(text = stringResource(R.string.select_all), onClick = { onSelectMode(SelectMode.ALL) })
                }
            },
            rightActionItem = {
                when(currentSelectMode) {
                    is SelectedItems.None -> {
                        // In browsing mode the right button only enters select mode; the left slot
                        // shows the back button instead of the select-all toggle.
                        MediaTextButton(text = stringResource(R.string.select), onClick = { onSelectMode(SelectMode.SELECT) })
                    }
                    is SelectedItems.Specific -> {
                        // Cancel sends NONE to leave select mode.
                        MediaTextButton(text = stringResource(R.string.cancel), onClick = { onSelectMode(SelectMode.NONE) })
                    }
                }
            },
            centerContent = {
                if(currentSelectMode is SelectedItems.Specific) {
                    // While selecting, the tabs are replaced by the count of the Specific list, so
                    // the tab cannot be switched mid-selection.
                    Text(text = stringResource(R.string.media_selected, currentSelectMode.list.count()), color = LocalTextStyle.current.color)
                }
                else {
                    LibraryTabs(selectedTab, onTabSelected)
                }
            },
            content = {
                Box(Modifier.padding(it), contentAlignment = Alignment.TopStart) {
                    // Padded by the values MediaPanel hands to its content lambda.
                    mainContent()
                }
            },
            bottomBar = {
                if(bottomBarVisibility.value) MediaBottomAppBar {
                    // Delete is passed true without a check because this bar only appears when the
                    // selection is non-empty.
                    MediaDeleteButton(true, onDelete)
                    Spacer(Modifier.weight(1f))
                    // Don't show download button if viewing on-device media
                    if (selectedTab != LibraryGroup.Downloaded) {
                        // Whether download is enabled is decided by the caller through
                        // downloadEnabled.
                        MediaDownloadButton(downloadEnabled, onDownload)
                    }
                }
            }
        )
    }
}

@Preview(showBackground = true)
@Composable
fun MediaLibraryScreenPreview() {
    EvtalixTheme() {
        // Browsing state on AircraftAlbum with one item, showing back, Select and the tabs.
        MediaLibraryScreen(
            LibraryGroup.AircraftAlbum,
            {}, {}, {}, {}, {}, SelectedItems.None<Any>(), 1, true
        ) {}
    }
}

@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun MediaLibraryScreenPreviewDark() {
    EvtalixTheme() {
        // Downloaded tab with zero items and download disabled, in night mode.
        MediaLibraryScreen(
            LibraryGroup.Downloaded,
            {}, {}, {}, {}, {}, SelectedItems.None<Any>(), 0, false
        ) {}
    }
}
