/*
 * Draws one cell of the downloads media grid, which is either a date header or a downloaded item's
 * thumbnail. DownloadGridItem picks by GridContent variant, formatting header timestamps through
 * DateUtils and passing content entities to DownloadPhotoView with the caller's selection state
 * and callbacks. DownloadPhotoView stacks the thumbnail, an optional video duration badge and the
 * selection overlay in one Box.
 */
package ai.evtalix.msdk.features.media_library.components.download.composables

import ai.evtalix.aircontrol2.feature.media_library.room.DownloadPreviewEntity
import ai.evtalix.aircontrol2.util.v1_utils.DateUtils
import ai.evtalix.msdk.features.media_library.models.GridContent
import ai.evtalix.msdk.features.media_library.widgets.BaseGridItem
import ai.evtalix.msdk.features.media_library.widgets.HeaderItem
import ai.evtalix.msdk.features.media_library.widgets.SelectOverlay
import ai.evtalix.msdk.features.media_library.widgets.VideoOverlay

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun DownloadGridItem(
    gridItem: GridContent<DownloadPreviewEntity>,
    selected: Boolean,
    selectionMode: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    // Header rows ignore selected, selectionMode and both callbacks; only content rows use them.
    when (gridItem) {
        is GridContent.Header -> HeaderItem(text = DateUtils.formatAlbumDate(gridItem.timestamp))
        is GridContent.Content -> {
            DownloadPhotoView(
                downloadEntity = gridItem.data,
                selected = selected,
                selectionMode = selectionMode,
                onClick = onClick,
                onLongClick = onLongClick
            )
        }
    }
}

@Composable
fun DownloadPhotoView(
    downloadEntity: DownloadPreviewEntity,
    selected: Boolean,
    selectionMode: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    // Box draws children in declaration order, so each overlay is drawn over the thumbnail,
    // anchored top-left unless it aligns itself.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // A non-null videoDuration marks the item as a video, while isUri is true for every
        // download.
        BaseGridItem(
            data = downloadEntity.filePath,
            isUri = true,
            isVideo = downloadEntity.videoDuration != null,
            onClick = onClick,
            onLongClick = onLongClick
        )
        // Items with a null duration get no badge.
        downloadEntity.videoDuration?.let {
            VideoOverlay(duration = it)
        }
        // The check action reuses onLongClick, so checking the overlay runs the same action as
        // long-pressing the thumbnail.
        SelectOverlay(
            selected = selected,
            selectionModeEnabled = selectionMode,
            onCheck = onLongClick
        )
    }
}
