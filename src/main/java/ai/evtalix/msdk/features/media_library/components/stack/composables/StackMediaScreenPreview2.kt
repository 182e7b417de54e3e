/*
 * Renders StackMediaScreen in a preview with two downloadable sample items, an empty selection,
 * no-op callbacks and loading off, in light and dark themes only, with no screen-size variants.
 */
package ai.evtalix.msdk.features.media_library.components.stack.composables

import ai.evtalix.aircontrol2.feature.media_library.model.GeneralMediaInfo
import ai.evtalix.aircontrol2.models.PhotoType
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark

/**
 * This gives one light rendering and one dark rendering at the default preview size.
 */
@PreviewLightDark
@Composable
fun StackMediaScreenPreview2() {
    // Every callback is an empty lambda, so interactions in interactive preview mode change no
    // state.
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
