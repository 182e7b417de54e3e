/*
 * Holds album screen state: the repository's paged media stream, a multi-selection of previews,
 * the grid scroll state and the current filters. Grid clicks go through onGridItemClicked, which
 * either reports that the item should open or toggles it in the selection. Filter updates reach
 * the repository refresh only when they differ from the stored state. Deletion runs on the IO
 * dispatcher and reports the repository's result through a callback.
 */
package ai.evtalix.msdk.features.media_library.components.album

import ai.evtalix.aircontrol2.feature.media_library.model.SelectedItems
import ai.evtalix.aircontrol2.feature.media_library.room.MediaPreviewEntity
import ai.evtalix.msdk.features.media_library.components.album.model.AlbumFilters
import ai.evtalix.msdk.features.media_library.components.album.model.compare
import ai.evtalix.msdk.features.media_library.components.album.repository.MediaAlbumRepository
import ai.evtalix.msdk.features.media_library.models.GridContent
import ai.evtalix.msdk.features.media_library.models.MediaFilterParameters
import ai.evtalix.msdk.features.media_library.repository.SharedMediaRepository

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AlbumViewModel @Inject constructor(
    val mediaAlbumRepository: MediaAlbumRepository,
    val sharedMediaRepository: SharedMediaRepository
) : ViewModel() {

    /**
     * The outer StateFlow emits a whole paged stream, so consumers collect whichever inner Flow is
     * current.
     */
    val mediaListFlow: StateFlow<Flow<PagingData<GridContent<MediaPreviewEntity>>>> =
        mediaAlbumRepository.mediaListFlow

    private val _selectedMedia =
        MutableStateFlow<SelectedItems<MediaPreviewEntity>>(SelectedItems.None())
    val selectedMedia = _selectedMedia.asStateFlow()

    /**
     * Kept here so the scroll position lasts as long as the view model, not the composable.
     */
    private val albumGridStateHolder = mutableStateOf(LazyGridState())
    val albumGridState get() = albumGridStateHolder.value

    private val _filterState = MutableStateFlow(AlbumFilters())
    val filterState = _filterState.asStateFlow()

    private fun toggleSelectedMedia(item: MediaPreviewEntity) {
        // Items are matched by id: with [A(id 1), B(id 2)], toggling id 2 gives [A] and toggling
        // id 3 gives [A, B, C]. Removing the last item leaves an empty Specific, not None, so
        // later clicks still toggle.
        viewModelScope.launch {
            when (val items = selectedMedia.value) {
                is SelectedItems.None -> {
                    _selectedMedia.value = SelectedItems.Specific(listOf(item))
                }

                is SelectedItems.Specific -> {
                    items.list.toMutableList().apply {
                        find { mediaItem -> mediaItem.id == item.id }
                            ?.let { existingItem -> remove(existingItem) }
                            ?: add(item)
                    }.let { newList ->
                        _selectedMedia.value = SelectedItems.Specific(newList)
                    }
                }
            }
        }
    }

    // Returns true when the click should open the item instead of changing the selection
    fun onGridItemClicked(preview: MediaPreviewEntity, longClick: Boolean): Boolean {
        // No selection with a short click returns true to open the item. No selection with a long
        // click starts a selection. Any click during a selection toggles the item. Both toggle
        // paths return false.
        when (selectedMedia.value) {
            is SelectedItems.None -> {
                if (longClick) toggleSelectedMedia(preview)
                else return true
            }

            is SelectedItems.Specific -> {
                toggleSelectedMedia(preview)
            }
        }
        return false
    }

    fun setSelectedMedia(media: SelectedItems<MediaPreviewEntity>) {
        _selectedMedia.value = media
    }

    fun deleteMedia(entity: List<MediaPreviewEntity>, onFinish: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val deleted = mediaAlbumRepository.deleteMedia(entity)
            // onFinish runs on the IO thread, so callers updating UI must switch threads
            // themselves.
            onFinish(deleted)
        }
    }

    fun updateFilterState(
        filters: List<MediaFilterParameters>,
        startIndex: Int?,
        folderIndex: Int?
    ) {
        val newState = AlbumFilters(
            filters,
            startIndex,
            folderIndex
        )
        // Reapplying the same filters therefore does not reload the paged list.
        if (!newState.compare(filterState.value)) {
            _filterState.value = newState
            mediaAlbumRepository.refreshMediaList(filters, startIndex, folderIndex)
        }
    }
}
