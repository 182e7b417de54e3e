/*
 * Builds PhotoItem calls from hard-coded MediaPreviewEntity values, so the item can be rendered
 * without any data source. Both lambdas turn selection mode on and pass empty click and long-click
 * handlers, so taps do nothing. They differ only in how many GeneralMediaInfo files they pass, the
 * video duration, and whether the item is checked.
 */
package ai.evtalix.msdk.features.media_library.widgets

import ai.evtalix.aircontrol2.feature.media_library.model.GeneralMediaInfo
import ai.evtalix.aircontrol2.feature.media_library.room.MediaPreviewEntity
import ai.evtalix.aircontrol2.models.PhotoType
import androidx.compose.runtime.Composable

/**
 * Fixed sample entities for PhotoItem: one with two media entries, and one with a single entry and
 * a video duration.
 */
internal object GridItemsSingletons {
    /**
     * The entity has two field-for-field identical file entries: index 0, folder 0, zero size,
     * empty file type, VISION, downloadable, and no preview path. So the only thing the two
     * entries convey is the list size of two. It also has a null thumbnail and a null video
     * duration, and it is drawn unchecked. createdAt and startOfDayTimestamp both receive
     * 1234567L.
     */
    val lambda1: @Composable () -> Unit = {
        PhotoItem(
            entity = MediaPreviewEntity(
                id = 1,
                createdAt = 1234567L,
                startOfDayTimestamp = 1234567L,
                thumbnailPath = null,
                files = listOf(
                    GeneralMediaInfo(
                        fileIndex = 0,
                        folderIndex = 0,
                        fileName = "file",
                        fileSize = 0L,
                        fileType = "",
                        photoType = PhotoType.VISION,
                        downloadable = true,
                        previewPath = null
                    ),
                    GeneralMediaInfo(
                        fileIndex = 0,
                        folderIndex = 0,
                        fileName = "file",
                        fileSize = 0L,
                        fileType = "",
                        photoType = PhotoType.VISION,
                        downloadable = true,
                        previewPath = null
                    )
                ),
                videoDuration = null
            ),
            onClick = {

            },
            onLongClick = {

            },
            selectionMode = true,
            isChecked = false
        )
    }

    /**
     * A single media entry with videoDuration = 5000L, shown selected. Otherwise it uses the same sample
     * values as lambda1, including date equal to addedOn.
     */
    val lambda2: @Composable () -> Unit = {
        PhotoItem(
            entity = MediaPreviewEntity(
                id = 1,
                createdAt = 1234567L,
                startOfDayTimestamp = 1234567L,
                thumbnailPath = null,
                files = listOf(
                    GeneralMediaInfo(
                        fileIndex = 0,
                        folderIndex = 0,
                        fileName = "file",
                        fileSize = 0L,
                        fileType = "",
                        photoType = PhotoType.VISION,
                        downloadable = true,
                        previewPath = null
                    )
                ),
                videoDuration = 5000L
            ),
            onClick = {

            },
            onLongClick = {

            },
            selectionMode = true,
            isChecked = true
        )
    }
}
