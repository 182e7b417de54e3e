/*
 * Composes the downloaded-media tab as a column holding a filter group, a folder picker and a
 * paged grid of download previews. One remembered filter list drives the tab. It seeds the filter
 * group, is replaced on each filter change, and is passed along when a new output directory is
 * picked. Each change re-runs fetchData. Each grid cell works out its own selected flag from
 * selectedItems and forwards clicks with its wrapped entity.
 */
package ai.evtalix.msdk.features.media_library.components.download.composables

import ai.evtalix.aircontrol2.feature.media_library.model.SelectedItems
import ai.evtalix.aircontrol2.feature.media_library.room.DownloadPreviewEntity
import ai.evtalix.aircontrol2.models.DateFilter
import ai.evtalix.aircontrol2.models.MimeFilter
import ai.evtalix.msdk.features.media_library.models.GridContent
import ai.evtalix.msdk.features.media_library.models.MediaFilterParameters
import ai.evtalix.msdk.features.media_library.widgets.FullAlbumView
import ai.evtalix.msdk.features.media_library.widgets.MediaFilterGroup
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.paging.compose.LazyPagingItems

@Composable
fun DownloadedMediaTab(scrollState: LazyGridState, downloadFilters: List<MediaFilterParameters>, media: LazyPagingItems<GridContent<DownloadPreviewEntity>>, onClick: (DownloadPreviewEntity) -> Unit, onLongClick: (DownloadPreviewEntity) -> Unit, selectedItems: SelectedItems<DownloadPreviewEntity>, isSelectionModeEnabled: Boolean, onSetNewOutputDirectory: (Uri, List<MediaFilterParameters>) -> Unit, fetchData: (List<MediaFilterParameters>) -> Unit){
    val context = LocalContext.current

    // Without given filters, start with date and media type filters
    var filterState by remember { mutableStateOf(downloadFilters.ifEmpty {
        // remember has no key, so this default or the given list is used only on first
        // composition, and later changes to downloadFilters are ignored.
        listOf(
            MediaFilterParameters.Date(
                DateFilter.entries, DateFilter.NEW_OLD
            ), MediaFilterParameters.MediaType(
                MimeFilter.entries, MimeFilter.ALL
            )
        )
    }) }

    // Keyed on filterState, so fetchData runs once when first composed and again whenever the
    // filter group sets a new, unequal list.
    LaunchedEffect(filterState) {
        fetchData(filterState)
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        MediaFilterGroup(
            initialParameters = filterState, onFilterChange = {
                filterState = it
            })

        // The picked Uri is forwarded together with the filters in force at that moment.
        FolderSelectButton(onFolderSelect = {
            onSetNewOutputDirectory(it, filterState)
        })

        FullAlbumView(scrollState = scrollState, media = media) { _, it ->

            val isSelected by remember(selectedItems) {
                // Recomputed only when selectedItems changes. For Specific, a cell counts as
                // selected if any listed entity has the same id, while None selects nothing.
                mutableStateOf(when (selectedItems) {
                    is SelectedItems.Specific -> selectedItems.list.any { item -> item.id == it.id }
                    is SelectedItems.None -> false
                })
            }

            // Both callbacks pass it.data, the DownloadPreviewEntity, rather than the GridContent
            // wrapper.
            DownloadGridItem(
                gridItem = it,
                selectionMode = isSelectionModeEnabled,
                selected = isSelected,
                onClick = {onClick(it.data)},
                onLongClick = {onLongClick(it.data)}
            )

        }
    }
}
