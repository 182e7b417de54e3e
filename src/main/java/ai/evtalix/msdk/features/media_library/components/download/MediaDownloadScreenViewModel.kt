/*
 * Holds the download screen's state: the current selection, the grid's scroll state and the active
 * filters. Grid clicks go through onGridItemClicked, which either tells the caller to open the
 * item or toggles it in the selection. A long click on an unselected grid starts a Specific
 * selection, and later clicks toggle items in it. updateFilterState and deleteMedia hand the
 * folder work to DownloadFolderRepository.
 */
package ai.evtalix.msdk.features.media_library.components.download

import ai.evtalix.aircontrol2.feature.media_library.model.SelectedItems
import ai.evtalix.aircontrol2.feature.media_library.room.DownloadPreviewEntity
import ai.evtalix.msdk.features.media_library.components.download.model.DownloadFilters
import ai.evtalix.msdk.features.media_library.components.download.model.compare
import ai.evtalix.msdk.features.media_library.components.download.repository.DownloadFolderRepository
import ai.evtalix.msdk.features.media_library.models.MediaFilterParameters
import ai.evtalix.msdk.features.media_library.repository.SharedMediaRepository

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MediaDownloadScreenViewModel @Inject constructor(
    val downloadFolderRepository: DownloadFolderRepository,
    val sharedMediaRepository: SharedMediaRepository,
) : ViewModel() {

    private val _selectedMedia =
        MutableStateFlow<SelectedItems<DownloadPreviewEntity>>(SelectedItems.None())
    val selectedMedia = _selectedMedia.asStateFlow()

    /**
     * The grid state lives in the view model, so the scroll position outlasts the composable that
     * shows it.
     */
    private val downloadGridStateHolder = mutableStateOf(LazyGridState())
    val downloadGridState get() = downloadGridStateHolder.value

    private val _filterState = MutableStateFlow(DownloadFilters())
    val filterState = _filterState.asStateFlow()

    // Returns true when the click should open the item instead of changing the selection
    fun onGridItemClicked(preview: DownloadPreviewEntity, longClick: Boolean): Boolean {
        // With nothing selected, only a long click starts a selection. Once a Specific selection
        // exists, every click, long or not, toggles the item.
        when (selectedMedia.value) {
            is SelectedItems.None -> {
                if (longClick) toggleSelectedMedia(preview)
                else return true
            }

            is SelectedItems.Specific -> toggleSelectedMedia(preview)
        }
        return false
    }

    private fun toggleSelectedMedia(item: DownloadPreviewEntity) {
        when (val items = selectedMedia.value) {
            is SelectedItems.None -> _selectedMedia.value = SelectedItems.Specific(listOf(item))
            is SelectedItems.Specific -> {
                // Matched by id, so a different instance of the same file still deselects it.
                val list = items.list.toMutableList()
                // If an item with that id is present it is removed, otherwise the item is
                // appended. For example, with ids [3, 5] selected, clicking 5 leaves [3] and
                // clicking 7 gives [3, 5, 7]. Removing the last item leaves an empty Specific
                // list, not None.
                list.find { it.id == item.id }?.let { list.remove(it) } ?: list.add(item)
                _selectedMedia.value = SelectedItems.Specific(list)
            }
        }
    }

    fun setSelectedMedia(media: SelectedItems<DownloadPreviewEntity>) {
        _selectedMedia.value = media
    }

    fun deleteMedia(entities: List<DownloadPreviewEntity>, onFinish: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // The callback runs on the IO dispatcher, not on the main thread.
            onFinish(downloadFolderRepository.deleteDownloads(entities))
        }
    }

    fun updateFilterState(filters: List<MediaFilterParameters>, directory: String) {
        val newState = DownloadFilters(filters, directory)
        // Refreshes only when the filters or the folder change, so repeated calls with equal
        // values don't rescan the folder.
        if (!newState.compare(filterState.value)) {
            _filterState.value = newState
            downloadFolderRepository.refreshMediaList(directory, filters)
        }
    }
}
