/*
 * Shows the preview items in a full-screen pager that can be zoomed, starting at initialPage, and
 * tells the caller which page is current and which item is on it.
 */
package ai.evtalix.msdk.features.media_library.components.preview.composables

import ai.evtalix.msdk.features.media_library.components.preview.model.MediaPreviewUI
import ai.evtalix.msdk.features.media_library.widgets.PhotoViewPager
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

@Composable
internal fun MediaPreviewScreen(
    mediaPreviewItems: List<MediaPreviewUI>,
    onPageUpdated: (Int, MediaPreviewUI?) -> Unit,
    onPlayVideo: (MediaPreviewUI) -> Unit,
    initialPage: Int
) {
    // The page count is a lambda, so the pager follows the list's current size.
    val state = rememberPagerState(initialPage = initialPage, pageCount = { mediaPreviewItems.size })

    // Runs again when the page or the list size changes. getOrNull gives null when the page has no
    // item, for example page 3 of a 2-item list.
    LaunchedEffect(state.currentPage, mediaPreviewItems.size) {
        onPageUpdated.invoke(state.currentPage, mediaPreviewItems.getOrNull(state.currentPage))
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        PhotoViewPager(
            modifier = Modifier.fillMaxSize(),
            pagerState = state,
            items = mediaPreviewItems,
            zoomable = true,
            contentScale = ContentScale.Fit,
            fillContentWidth = true,
            onPlayVideo = onPlayVideo
        )
    }
}
