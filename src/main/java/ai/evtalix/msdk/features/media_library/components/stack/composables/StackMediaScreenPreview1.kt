/*
 * Renders StackMediaScreen in the IDE preview with two sample items, an empty selection, no-op
 * callbacks and loading off, so the screen can be inspected without real media.
 */
package ai.evtalix.msdk.features.media_library.components.stack.composables

import ai.evtalix.aircontrol2.feature.media_library.model.GeneralMediaInfo
import ai.evtalix.aircontrol2.models.PhotoType
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewScreenSizes

/**
 * The screen is rendered once in the light theme and once in the dark theme, and again at each
 * preset screen size.
 */
@PreviewLightDark
@PreviewScreenSizes
@Composable
fun StackMediaScreenPreview1() {
    // Both sample items are downloadable and share every field except fileIndex.
    StackMediaScreen(
        previews = listOf(
            GeneralMediaInfo(
                fileIndex = 1,
                folderIndex = 1,
                fileName = "",
                fileSize = 123467,
                fileType = "",
                photoType = PhotoType.VISION,
                downloadable = true,
                previewPath = null
            ),
            GeneralMediaInfo(
                fileIndex = 2,
                folderIndex = 1,
                fileName = "",
                fileSize = 123467,
                fileType = "",
                photoType = PhotoType.VISION,
                downloadable = true,
                previewPath = null
            )
        ),
        addToSelectedStack = {

        }, onDelete = {

        }, onDownload = {

        }, removeFromSelectedStack = {

        }, selectedStack = emptyList(),
        onBack = {

        },
        clearSelectedStack = {

        },
        loading = false
    )
}
