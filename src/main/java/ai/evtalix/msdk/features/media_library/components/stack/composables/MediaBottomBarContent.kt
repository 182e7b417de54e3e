/*
 * Lays out a bottom bar inside a Row, with a delete button, an optional selected-count label and a
 * download button separated by weighted spacers. Both click handlers narrow the previews to the
 * selected items before calling the delete or download callback. Content is a RowScope extension,
 * so it must be called inside a Row.
 */
package ai.evtalix.msdk.features.media_library.components.stack.composables

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.feature.media_library.model.GeneralMediaInfo
import ai.evtalix.msdk.features.media_library.widgets.MediaDeleteButton
import ai.evtalix.msdk.features.media_library.widgets.MediaDownloadButton
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

internal class MediaBottomBarContent(
    val selectedStack: List<GeneralMediaInfo>,
    val previews: List<GeneralMediaInfo>,
    val onDelete: (media: List<GeneralMediaInfo>) -> Unit,
    val onDownload: (media: List<GeneralMediaInfo>) -> Unit,
) {
    @Composable
    fun RowScope.Content() {
        val deleteEnabled = selectedStack.isNotEmpty()
        // The handler is keyed on both lists and the callback, so it is rebuilt when any of them
        // changes and never filters a stale selection.
        val onDeleteClicked = remember(previews, selectedStack, onDelete) {
            {
                // This keeps the order of previews and drops selected items that are not in
                // previews: previews [A, B, C] with selection [C, A] gives [A, C].
                val selectedPreviews = previews.filter { preview -> selectedStack.contains(preview) }
                onDelete(selectedPreviews)
            }
        }
        MediaDeleteButton(deleteEnabled, onDeleteClicked)

        // With a selection, two weight-1 spacers split the free space evenly around the count;
        // with none, this one spacer pushes the download button to the end.
        Spacer(modifier = Modifier.weight(1f))

        if (selectedStack.isNotEmpty()) {
            Text(
                text = stringResource(R.string.selected_media, selectedStack.size),
                color = LocalTextStyle.current.color
            )

            Spacer(modifier = Modifier.weight(1f))
        }

        // Download is disabled when nothing is selected or no selected item is downloadable.
        val downloadEnabled = selectedStack.any { it.downloadable }
        val onDownloadClicked = remember(previews, selectedStack, onDownload) {
            {
                val selectedPreviews = previews.filter { preview -> selectedStack.contains(preview) }
                onDownload(selectedPreviews)
            }
        }
        MediaDownloadButton(downloadEnabled, onDownloadClicked)
    }
}
