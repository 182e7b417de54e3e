/*
 * Displays a stack of media items either as a centred carousel of fixed-width cards or as a
 * full-screen zoomable pager, and offers selection plus delete and download actions.
 * StackMediaScreen holds two pieces of UI state: overviewStackItem, which picks the mode (null
 * means carousel), and currentPage, which both pagers write to so the page counter and the
 * position carry across mode switches. Selection is not stored here: the screen reads
 * selectedStack and asks the caller to change it through the add, remove and clear callbacks. Each
 * pager reports its settled page upward from a LaunchedEffect, and the parent updates its own
 * state from that.
 */
package ai.evtalix.msdk.features.media_library.components.stack.composables

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.feature.media_library.model.GeneralMediaInfo
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.aircontrol2.theme.LocalAppColors
import ai.evtalix.msdk.features.media_library.components.MediaBottomAppBar
import ai.evtalix.msdk.features.media_library.components.library.MediaPanel
import ai.evtalix.msdk.features.media_library.components.preview.model.MediaPreviewUI
import ai.evtalix.msdk.features.media_library.widgets.MediaBackButton
import ai.evtalix.msdk.features.media_library.widgets.MediaTextButton
import ai.evtalix.msdk.features.media_library.widgets.PhotoViewPager
import ai.evtalix.msdk.features.media_library.widgets.PhotoViewPagerItem
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The caller owns the selection, so checkboxes and buttons only change after the caller feeds back
 * a new selectedStack.
 */
@Composable
fun StackMediaScreen(
    loading: Boolean,
    selectedStack: List<GeneralMediaInfo>,
    addToSelectedStack: (mediaToAdd: List<GeneralMediaInfo>) -> Unit,
    removeFromSelectedStack: (mediaToAdd: GeneralMediaInfo) -> Unit,
    clearSelectedStack: () -> Unit,
    previews: List<GeneralMediaInfo>,
    onBack: () -> Unit,
    onDelete: (previewsToDelete: List<GeneralMediaInfo>) -> Unit,
    onDownload: (previewsToDownload: List<GeneralMediaInfo>) -> Unit,
) {

    // Null shows the carousel; a value holds the page index and item shown in the expanded view.
    // Keying on previews means a new previews list drops back to the carousel.
    var overviewStackItem: MutableState<Pair<Int, GeneralMediaInfo>?> =
        remember(previews) { mutableStateOf(null) }

    // Not keyed on previews, so it survives mode switches. It drives the 1-based counter in the
    // top bar: index 2 of 5 items shows "3" over "5".
    var currentPage = remember { mutableIntStateOf(0) }

    MediaPanel(
        visible = true,
        opaqueContainer = false,
        leftActionItem = {
            MediaBackButton(
                onClick = {
                    if (overviewStackItem.value != null) {
                        // The back button first closes the expanded view, so leaving the screen
                        // takes a second press from the carousel.
                        overviewStackItem.value = null
                    } else {
                        // Only reached from carousel mode.
                        onBack()
                    }
                }
            )
        },
        centerContent = {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The header checkbox exists only in expanded mode and is checked when
                // selectedStack contains the shown item, comparing whole GeneralMediaInfo objects.
                overviewStackItem.value?.let {
                    Checkbox(
                        checked = selectedStack.contains(it.second),
                        onCheckedChange = { checked ->
                            overviewStackItem.value?.second?.let {
                                if (checked) {
                                    addToSelectedStack(listOf(it))
                                } else {
                                    removeFromSelectedStack(it)
                                }
                            }
                        },
                        colors = CheckboxDefaults.colors()
                            .copy(
                                checkedBoxColor = LocalAppColors.current.textButtonEnabled,
                                checkedBorderColor = LocalAppColors.current.textButtonEnabled,
                            )
                    )
                }

                // Any selection, even a single item, switches the header to the unselect button.
                // Select all clears first, so items that were already selected are not added
                // twice.
                if (selectedStack.size == 0) {
                    MediaTextButton(
                        stringResource(R.string.select_all),
                        onClick = {
                            clearSelectedStack()
                            addToSelectedStack(previews)
                        }
                    )
                } else {
                    MediaTextButton(
                        stringResource(R.string.unselect_all),
                        onClick = {
                            clearSelectedStack()
                        }
                    )
                }
            }
        },
        rightActionItem = {
            Text(
                stringResource(
                    R.string.one_over_two_space,
                    (currentPage.intValue + 1).toString(),
                    previews.size.toString()
                ),
                color = LocalTextStyle.current.color
            )
        },
        content = {

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // Loading takes precedence over both views, so the chosen mode is kept but hidden
                // until loading ends.
                if (loading) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                } else if (overviewStackItem.value != null) {
                    // Opens at the page that was tapped. Each swipe updates both currentPage and
                    // overviewStackItem, so the counter and header checkbox follow the shown item.
                    // Going back then lands the carousel on the last viewed page.
                    ExpandedPhotoView(
                        initialPage = overviewStackItem.value?.first ?: 0,
                        previews,
                        onCurrentPageUpdate = {
                            currentPage.intValue = it
                            overviewStackItem.value = Pair(it, previews[it])
                        }
                    )
                } else {
                    // Tapping a card sets overviewStackItem and switches to expanded mode. The
                    // selection is passed as fileIndex values, so carousel checkboxes match by
                    // fileIndex while the header checkbox matches by object.
                    PreviewCarousel(
                        previews,
                        onPreviewSelected = {
                            overviewStackItem.value = it
                        },
                        initialPage = currentPage.intValue,
                        onMainCarouselUpdated = {
                            currentPage.intValue = it
                        },
                        onCheckChange = { it, checked ->
                            if (checked) {
                                // Same add and remove path as the header checkbox, so both views
                                // change the same caller-owned selection.
                                addToSelectedStack(listOf(it))
                            } else {
                                removeFromSelectedStack(it)
                            }
                        },
                        selectedStack = selectedStack.map { it.fileIndex }
                    )

                }

            }

        },
        bottomBar = {
            MediaBottomAppBar {
                // Acts on the whole stack when nothing is selected
                val targets = selectedStack.ifEmpty { previews }
                // Delete and download get the same targets list, computed during composition from
                // the current selection.
                IconButton(
                    onClick = {
                        onDelete(targets)
                    }
                ) {
                    Icon(Icons.Filled.Delete, contentDescription = null)
                }
                IconButton(
                    onClick = {
                        onDownload(targets)
                    }
                ) {
                    Icon(Icons.Filled.Download, contentDescription = null)
                }
            }
        }
    )
}

/**
 * initialPage is only read when the pager state is first created. Later changes to it do not move
 * an existing pager.
 */
@Composable
fun ExpandedPhotoView(
    initialPage: Int,
    previews: List<GeneralMediaInfo>,
    onCurrentPageUpdate: (Int) -> Unit
) {
    val context = LocalContext.current

    // pageCount is a lambda, so the pager reads previews.size on every use rather than once.
    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { previews.size }
    )

    // The effect runs once on entry and again each time the current page changes. The initial page
    // is therefore reported at once and overwrites the parent's currentPage.
    LaunchedEffect(pagerState.currentPage) {
        onCurrentPageUpdate(pagerState.currentPage)
    }

    PhotoViewPager(
        modifier = Modifier.fillMaxSize(),
        pagerState = pagerState,
        items = previews.map {
            // Only fileIndex and previewPath come from the item; the other arguments are fixed
            // here and, unlike the carousel, no photoType name is passed.
            MediaPreviewUI(it.fileIndex, it.previewPath, false, null, false)
        },
        zoomable = true,
        contentScale = ContentScale.Fit,
        fillContentWidth = true,
        onPlayVideo = { }
    )
}

/**
 * Every page is a 400dp card with a checkbox. The card's tap and the checkbox go through separate
 * callbacks, so selecting an item does not open it.
 */
@Composable
fun PreviewCarousel(
    previews: List<GeneralMediaInfo>,
    onPreviewSelected: (Pair<Int, GeneralMediaInfo>) -> Unit,
    initialPage: Int,
    onMainCarouselUpdated: (Int) -> Unit,
    onCheckChange: (GeneralMediaInfo, Boolean) -> Unit,
    selectedStack: List<Int>,
) {
    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { previews.size },
    )

    val configuration = LocalConfiguration.current
    // Side padding that centres one 400dp page: half the screen minus half the page. A 1000dp-wide
    // screen gives 500 - 200 = 300dp on each side.
    val width = configuration.screenWidthDp.dp / 2 - 400.dp / 2

    // Reports the settled page so the parent's counter and later expanded view follow the
    // carousel.
    LaunchedEffect(pagerState.currentPage) {
        onMainCarouselUpdated(pagerState.currentPage)
    }

    // Screens narrower than 400dp give a negative width, which the contentPadding clamps to 0dp.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxHeight(),
        contentPadding = PaddingValues(horizontal = if(width < 0.dp) 0.dp else width),
        pageSize = PageSize.Fixed(400.dp),
        pageSpacing = 24.dp,
        verticalAlignment = Alignment.CenterVertically,
    ) { page ->

        var checked = remember(selectedStack.size) { mutableStateOf(selectedStack.contains(previews[page].fileIndex)) }
        Box(
            modifier = Modifier
                .clickable {
                    // Passes the page index with the item so the expanded pager can open at the
                    // same position.
                    onPreviewSelected(Pair(page, previews[page]))
                },
            contentAlignment = Alignment.Center
        ) {

            // Not zoomable and filling the card width, unlike the expanded view. The photoType
            // name is passed through as a string.
            PhotoViewPagerItem(
                MediaPreviewUI(
                    previews[page].fileIndex,
                    previews[page].previewPath,
                    false,
                    null,
                    false,
                    previews[page].photoType.name
                ),
                zoomable = false,
                contentScale = ContentScale.FillWidth,
                fillContentWidth = false,
                onPlayVideo = { }
            )

            // checked.value comes from the per-page remember keyed on selectedStack.size, so the
            // box changes only after the caller updates the selection and its count changes.
            // onCheckedChange only forwards the request.
            Checkbox(
                checked = checked.value,
                onCheckedChange = { checked ->
                    onCheckChange(previews[page], checked)
                },
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(bottom = 56.dp),
                colors = CheckboxDefaults.colors()
                    .copy(
                        checkedBoxColor = LocalAppColors.current.textButtonEnabled,
                        checkedBorderColor = LocalAppColors.current.textButtonEnabled,
                    )
            )
        }

    }

}

/**
 * Renders the screen with no items and no selection, so the carousel has no pages and the header
 * shows the select-all button.
 */
@Composable
fun StackMediaScreenPreview() {
    EvtalixTheme {
        StackMediaScreen(
            loading = false,
            selectedStack = emptyList(),
            addToSelectedStack = { },
            removeFromSelectedStack = { },
            clearSelectedStack = { },
            previews = emptyList(),
            onBack = { },
            onDelete = { },
            onDownload = { }
        )
    }
}

/**
 * Takes the same theme call and the same empty arguments as the preview above.
 */
@Composable
fun StackMediaScreenPreviewDark() {
    EvtalixTheme {
        StackMediaScreen(
            loading = false,
            selectedStack = emptyList(),
            addToSelectedStack = { },
            removeFromSelectedStack = { },
            clearSelectedStack = { },
            previews = emptyList(),
            onBack = { },
            onDelete = { },
            onDownload = { }
        )
    }
}
