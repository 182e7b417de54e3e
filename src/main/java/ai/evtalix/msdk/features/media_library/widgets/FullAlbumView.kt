/*
 * Shows paged album content in a grid and re-anchors it at its first visible item on entering
 * composition or when the scroll state changes.
 */
package ai.evtalix.msdk.features.media_library.widgets

import ai.evtalix.msdk.features.media_library.models.GridContent

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.paging.compose.LazyPagingItems

import kotlinx.coroutines.CoroutineScope

/**
 * A composable that displays the content of an album in a grid view
 */
@Composable
fun <T> FullAlbumView(
    scrollState: LazyGridState,
    media: LazyPagingItems<GridContent<T>>,
    gridItem: @Composable ((key: Int, content: GridContent.Content<T>) -> Unit)
) {
    val context = LocalContext.current
    // Remembered per scrollState, so the effect block stays the same across recompositions.
    val onChangeLayout = remember<suspend CoroutineScope.() -> Unit>(scrollState) {
        {
            val position = scrollState.firstVisibleItemIndex
            val offset = scrollState.firstVisibleItemScrollOffset
            // Animates to the index and offset already shown, so item 12 at 40 px stays at item 12
            // at 40 px.
            scrollState.animateScrollToItem(position, offset)
        }
    }

    // Keyed only on scrollState, with onChangeLayout as the block, so a new state object restarts
    // it.
    LaunchedEffect(scrollState, onChangeLayout)

    MediaGrid(
        media,
        scrollState,
        gridItem
    )
}
