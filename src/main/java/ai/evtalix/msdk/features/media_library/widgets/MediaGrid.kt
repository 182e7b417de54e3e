/*
 * Shows a paged list of GridContent entries as an adaptive Compose grid, where headers span a full
 * row and content cells are drawn by the caller's gridItem lambda. MediaGrid picks one of three
 * views: a spinner while the refresh load runs or loadChange is set, a TimedErrorView when
 * errorMessage holds text, or otherwise the grid. While the grid is built, appendDynamicStateViews
 * reads the paging load states, adds a footer spinner during appends, and reports failures through
 * a callback that sets errorMessage. That state change recomposes MediaGrid into the error view.
 */
package ai.evtalix.msdk.features.media_library.widgets

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.ui.compose.TimedErrorView
import ai.evtalix.aircontrol2.util.v1_utils.DateUtils
import ai.evtalix.msdk.features.media_library.models.GridContent
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

/**
 * The caller passes in scrollState, so the caller owns the grid's scroll position. gridItem
 * receives the paging index and the loaded Content entry.
 */
@Composable
fun <T> MediaGrid(
    media: LazyPagingItems<GridContent<T>>,
    scrollState: LazyGridState,
    gridItem: @Composable (Int, GridContent.Content<T>) -> Unit
) {
    val context = LocalContext.current

    // Only the onError callback below sets this, and the retry action clears it. Non-empty text
    // replaces the grid with the error view.
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var loadChange by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // A running refresh takes precedence, so the spinner hides both a stale error and the
        // grid.
        if (loadChange || media.loadState.refresh is LoadState.Loading) {
            CircularProgressIndicator()
        } else if (!errorMessage.isNullOrEmpty()) {
            errorMessage?.let { message ->
                TimedErrorView(
                    modifier = Modifier.fillMaxSize(),
                    errorMessage = message,
                    onAction = remember(media) {
                        {
                            // retry asks paging to repeat the failed load. Clearing errorMessage
                            // then brings back the grid branch, where the load states are checked
                            // again.
                            media.retry()
                            errorMessage = null
                        }
                    }
                )
            }
        } else {
            // Adaptive fits as many columns of at least 180dp as the width allows. For example, a
            // 400dp width leaves 384dp after padding, and (384+8)/(180+8) gives 2 columns.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(180.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                state = scrollState,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = remember(media, gridItem, context) {
                    {
                        // Headers span maxLineSpan, so each header starts its own row. Content
                        // entries and null placeholders take one cell. Calling media.get also
                        // signals paging access, which can trigger loading of further pages.
                        items(
                            count = media.itemCount,
                            span = { index ->
                                media.get(index).let { item ->
                                    when (item) {
                                        is GridContent.Content -> GridItemSpan(1)
                                        is GridContent.Header -> GridItemSpan(maxLineSpan)
                                        else -> GridItemSpan(1)
                                    }
                                }
                            },
                            itemContent = { index ->
                                media.get(index).let { item ->
                                    val isHeader = item is GridContent.Header

                                    // The grid only sets horizontal spacing, so the 8dp bottom
                                    // padding acts as the vertical gap. Headers get an extra 16dp
                                    // on top to set them apart from the row above.
                                    Box(
                                        modifier = Modifier.padding(
                                            start = 0.dp,
                                            top = if (isHeader) 16.dp else 0.dp,
                                            end = 0.dp,
                                            bottom = 8.dp
                                        ),
                                        contentAlignment = Alignment.TopStart
                                    ) {
                                        // A null entry, meaning a page that is not loaded yet,
                                        // renders as an empty box.
                                        when (item) {
                                            is GridContent.Content -> gridItem(index, item)
                                            is GridContent.Header -> HeaderItem(DateUtils.formatAlbumDate(item.timestamp))
                                            else -> {}
                                        }
                                    }
                                }
                            }
                        )

                        // Load changes are ignored here; the refresh load state drives the progress indicator.
                        appendDynamicStateViews(context, media, { }) {
                            // Any error text reported here switches MediaGrid to the error view.
                            errorMessage = it
                        }

                        // Adds a full-width empty-state row only when paging holds zero items and
                        // no error is recorded.
                        if (media.itemCount == 0 && errorMessage.isNullOrEmpty()) {
                            item(
                                span = { GridItemSpan(maxLineSpan) },
                                content = { EmptyItem()}
                            )
                        }
                    }
                }
            )
        }
    }
}

/**
 * Checks run in order and the first match wins: refresh loading, append loading, refresh error,
 * append error, then idle. For example, an append error is ignored while a refresh is loading.
 * Only the append-loading case adds a grid item; every other case reports through the callbacks.
 */
fun <T> LazyGridScope.appendDynamicStateViews(
    context: Context,
    lazyPagingItems: LazyPagingItems<GridContent<T>>,
    onLoadChange: (Boolean) -> Unit,
    onError: (String?) -> Unit
) {
    when {
        lazyPagingItems.loadState.refresh is LoadState.Loading -> {
            onLoadChange(true)
            onError(null)
        }
        lazyPagingItems.loadState.append is LoadState.Loading -> {
            onError(null)
            item(span = { GridItemSpan(maxLineSpan) }, content = { LoadingItem()})
        }
        lazyPagingItems.loadState.refresh is LoadState.Error -> {
            val e = (lazyPagingItems.loadState.refresh as LoadState.Error)
            // The user always sees the same generic resource string, whatever the LoadState.Error
            // carries.
            onError(context.getString(R.string.unknown_error_please_try_again))
            onLoadChange(false)
        }
        lazyPagingItems.loadState.append is LoadState.Error -> {
            val e = (lazyPagingItems.loadState.append as LoadState.Error)
            onError(context.getString(R.string.unknown_error_please_try_again))
            onLoadChange(false)
        }
        else -> {
            // When no load is running or failed, both flags are cleared, so an earlier error does
            // not persist.
            onLoadChange(false)
            onError(null)
        }
    }
}
