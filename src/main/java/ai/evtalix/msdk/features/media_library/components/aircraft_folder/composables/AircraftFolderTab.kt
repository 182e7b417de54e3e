/*
 * Shows a filter bar above a paged grid of flight media groups and marks which groups are
 * selected. The active filter list lives in local state, seeded from folderFilters or from
 * aircraft and date defaults. MediaFilterGroup writes each change back into that state, and each
 * new value is passed to fetchData. Grid cells work out their selection from selectedFlights and
 * pass clicks on with the wrapped flight entity.
 */
package ai.evtalix.msdk.features.media_library.components.aircraft_folder.composables

import ai.evtalix.aircontrol2.feature.media_library.model.SelectedItems
import ai.evtalix.aircontrol2.feature.media_library.room.MediaFlightEntity
import ai.evtalix.aircontrol2.models.DateFilter
import ai.evtalix.msdk.features.media_library.models.GridContent
import ai.evtalix.msdk.features.media_library.models.MediaFilterParameters
import ai.evtalix.msdk.features.media_library.widgets.FullAlbumView
import ai.evtalix.msdk.features.media_library.widgets.MediaFilterGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.paging.compose.LazyPagingItems

@Composable
fun AircraftFolderTab(
    scrollState: LazyGridState,
    folderFilters: List<MediaFilterParameters>,
    flightGroups: LazyPagingItems<GridContent<MediaFlightEntity>>,
    onClick: (MediaFlightEntity) -> Unit,
    onLongClick: (MediaFlightEntity) -> Unit,
    selectedFlights: SelectedItems<MediaFlightEntity>,
    isSelectionModeEnabled: Boolean,
    cameraSources: List<String>,
    fetchData: (List<MediaFilterParameters>) -> Unit
) {
    val context = LocalContext.current
    // Remembered without keys, so the list is built once per composition lifetime and later
    // changes to folderFilters do not replace it.
    val filterState = remember {
        // Fall back to the default aircraft and date filters when none are given
        val initialFilters = folderFilters.ifEmpty {
            listOf(
                MediaFilterParameters.Aircraft(cameraSources, cameraSources.firstOrNull() ?: ""),
                MediaFilterParameters.Date(DateFilter.entries, DateFilter.NEW_OLD)
            )
        }
        mutableStateOf(initialFilters)
    }

    // Runs on first composition, so the initial filters are fetched right away, and runs again
    // whenever a newly assigned filter list differs from the previous key.
    LaunchedEffect(filterState.value) {
        fetchData(filterState.value)
    }

    Column(
        Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        MediaFilterGroup(
            initialParameters = filterState.value,
            onFilterChange = { filterState.value = it }
        )

        FullAlbumView(
            scrollState,
            flightGroups,
        ) { _, item ->
            val selected by remember(selectedFlights) {
                // Recomputed only when selectedFlights changes: None marks nothing, and Specific
                // marks an item when any listed entity shares its id.
                mutableStateOf(
                    when (selectedFlights) {
                        is SelectedItems.None -> false
                        is SelectedItems.Specific -> selectedFlights.list.any { it.id == item.id }
                    }
                )
            }

            // Both callbacks send item.data, the wrapped MediaFlightEntity, rather than the grid
            // wrapper.
            AircraftGridItem(
                item,
                selected,
                isSelectionModeEnabled,
                { onClick(item.data) },
                { onLongClick(item.data) },
            )

        }
    }
}
