/*
 * Shows the aircraft media album as a filter bar above a paged grid of media previews. The
 * starting filters come from the caller. When that list is empty, a default set of aircraft
 * source, date order and media type is used instead. That set is passed to fetchData when the tab
 * enters composition, and later changes from the filter bar go straight to fetchData. Each grid
 * cell works out its selected flag from selectedItems and forwards clicks and long clicks with the
 * cell's entity.
 */
package ai.evtalix.msdk.features.media_library.components.album.composables

import ai.evtalix.aircontrol2.feature.media_library.model.SelectedItems
import ai.evtalix.aircontrol2.feature.media_library.room.MediaPreviewEntity
import ai.evtalix.aircontrol2.models.DateFilter
import ai.evtalix.aircontrol2.models.MimeFilter
import ai.evtalix.msdk.features.media_library.models.GridContent
import ai.evtalix.msdk.features.media_library.models.MediaFilterParameters
import ai.evtalix.msdk.features.media_library.widgets.FullAlbumView
import ai.evtalix.msdk.features.media_library.widgets.MediaFilterGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.paging.compose.LazyPagingItems

@Composable
fun AircraftAlbumTab(
    scrollState: LazyGridState,
    filters: List<MediaFilterParameters>,
    media: LazyPagingItems<GridContent<MediaPreviewEntity>>,
    onClick: (MediaPreviewEntity) -> Unit,
    onLongClick: (MediaPreviewEntity) -> Unit,
    selectedItems: SelectedItems<MediaPreviewEntity>,
    isSelectionModeEnabled: Boolean,
    cameraSources: List<String>,
    fetchData: (List<MediaFilterParameters>) -> Unit,
) {
    val context = LocalContext.current

    // Falls back to default filters when none are given
    val filterState = remember {
        // This is held in remember with no keys, so the list is built only on first composition;
        // later changes to filters or cameraSources do not replace it.
        mutableStateOf(
            filters.ifEmpty {
                // The aircraft filter selects the first camera source, or an empty string when
                // cameraSources is empty; date order starts at NEW_OLD and media type at ALL.
                listOf(
                    MediaFilterParameters.Aircraft(
                        options = cameraSources,
                        selected = cameraSources.firstOrNull() ?: ""
                    ),
                    MediaFilterParameters.Date(
                        options = DateFilter.entries,
                        selected = DateFilter.NEW_OLD
                    ),
                    MediaFilterParameters.MediaType(
                        options = MimeFilter.entries,
                        selected = MimeFilter.ALL
                    )
                )
            }
        )
    }

    // Keyed on the held filter list, so fetchData runs on entry and runs again only if filterState
    // gets a value that is not equal to the current one.
    LaunchedEffect(
        key1 = filterState.value
    ) {
        fetchData(filterState.value)
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The group starts from the held filters, but its changes are sent directly to fetchData
        // and leave filterState unchanged.
        MediaFilterGroup(
            initialParameters = filterState.value,
            onFilterChange = { fetchData(it) }
        )

        FullAlbumView(
            scrollState = scrollState,
            media = media,
            gridItem = { _, item ->
                val selected = remember(selectedItems) {
                    // The flag is recomputed whenever selectedItems changes. With Specific, a cell
                    // is selected if any listed entry has the same id as the cell, and with None
                    // every cell is unselected.
                    mutableStateOf(
                        when (selectedItems) {
                            is SelectedItems.Specific -> selectedItems.list.any { it.id == item.id }
                            is SelectedItems.None -> false
                        }
                    )
                }

                AlbumGridItem(
                    gridItem = item,
                    isSelectionMode = isSelectionModeEnabled,
                    isSelected = selected.value,
                    onClick = {
                        onClick(item.data)
                    },
                    onLongClick = {
                        onLongClick(item.data)
                    }
                )
            }
        )
    }
}
