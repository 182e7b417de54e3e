/*
 * Renders one cell of the album grid: a date header for GridContent.Header, or a media preview for
 * GridContent.Content. AlbumGridItem picks the branch and passes the selection state and click
 * callbacks on to AlbumPhotoView. That view stacks layers in a Box in this order: the thumbnail,
 * at most one marker overlay, then the selection overlay, so each later layer draws on top.
 */
package ai.evtalix.msdk.features.media_library.components.album.composables

import ai.evtalix.aircontrol2.feature.media_library.room.MediaPreviewEntity
import ai.evtalix.aircontrol2.util.v1_utils.DateUtils
import ai.evtalix.msdk.features.media_library.models.GridContent
import ai.evtalix.msdk.features.media_library.widgets.BaseGridItem
import ai.evtalix.msdk.features.media_library.widgets.HeaderItem
import ai.evtalix.msdk.features.media_library.widgets.SelectOverlay
import ai.evtalix.msdk.features.media_library.widgets.StackOverlay
import ai.evtalix.msdk.features.media_library.widgets.VideoOverlay
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun AlbumGridItem(
    gridItem: GridContent<MediaPreviewEntity>,
    isSelected: Boolean,
    isSelectionMode: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    when (gridItem) {
        is GridContent.Header -> HeaderItem(DateUtils.formatAlbumDate(gridItem.timestamp))
        is GridContent.Content -> AlbumPhotoView(gridItem.data, isSelected, isSelectionMode, onClick, onLongClick)
    }
}

@Composable
fun AlbumPhotoView(
    mediaPreviewEntity: MediaPreviewEntity,
    isSelected: Boolean,
    isSelectionMode: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    val firstFile = mediaPreviewEntity.files
    val firstThumbnail = mediaPreviewEntity.thumbnailPath
    val videoDuration = mediaPreviewEntity.videoDuration

    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        // The thumbnail is the bottom layer of the Box and gets the click and long-click
        // callbacks.
        BaseGridItem(
            firstThumbnail,
            false,
            false,
            onClick,
            onLongClick
        )

        // A video duration wins over the stack marker, so a video with several files shows only
        // the duration. With neither case, no marker is drawn.
        when {
            videoDuration != null -> VideoOverlay(
                duration = videoDuration
            )

            firstFile.size > 1 -> StackOverlay()
        }

        // Selection overlay
        SelectOverlay(isSelectionMode, isSelected, onLongClick)
    }
}
