/*
 * Backs the aircraft folder grid by re-exposing the repository's flight media flow and holding the
 * selection and filter state as StateFlows. onGridItemClicked decides whether a click opens an
 * item or toggles it in the selection. Filter changes are stored and sent to the repository.
 * Deletions run on the IO dispatcher, and the result is reported through a callback.
 */
package ai.evtalix.msdk.features.media_library.components.aircraft_folder

import ai.evtalix.aircontrol2.feature.media_library.model.SelectedItems
import ai.evtalix.aircontrol2.feature.media_library.room.MediaFlightEntity
import ai.evtalix.msdk.features.media_library.components.aircraft_folder.repository.MediaFlightRepository
import ai.evtalix.msdk.features.media_library.components.album.model.AlbumFilters
import ai.evtalix.msdk.features.media_library.components.album.model.compare
import ai.evtalix.msdk.features.media_library.models.MediaFilterParameters
import ai.evtalix.msdk.features.media_library.repository.SharedMediaRepository

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AircraftFolderViewModel @Inject constructor(
    val mediaFlightRepository: MediaFlightRepository,
    val sharedMediaRepository: SharedMediaRepository
): ViewModel() {
    val mediaFlightFlow = mediaFlightRepository.flightMediaFlow

    /**
     * Starts as None and becomes Specific on the first long click.
     */
    private val _selectedFlights = MutableStateFlow<SelectedItems<MediaFlightEntity>>(SelectedItems.None())
    val selectedFlights = _selectedFlights.asStateFlow()

    /**
     * Kept in the view model so that every composition reading it reuses the same LazyGridState
     * instance.
     */
    val folderGridState by mutableStateOf(LazyGridState())

    private val _filterState = MutableStateFlow(AlbumFilters())
    val filterState = _filterState.asStateFlow()

    // Returns true when the click should be handled as a plain open rather than a selection change
    public fun onGridItemClicked(preview: MediaFlightEntity, longClick: Boolean): Boolean {
        // With no selection, a short click falls through to true, and a long click starts a
        // selection with this item. While items are selected, any click toggles the item.
        when(selectedFlights.value) {
            is SelectedItems.None -> if (longClick) {
                toggleSelectedMedia(preview)
                return false
            }
            is SelectedItems.Specific -> {
                toggleSelectedMedia(preview)
                return false
            }
        }

        return true
    }

    private fun toggleSelectedMedia(item: MediaFlightEntity) {
        viewModelScope.launch {
            when (val selected = selectedFlights.value) {
                is SelectedItems.None -> {
                    _selectedFlights.value = SelectedItems.Specific(listOf(item))

                }
                is SelectedItems.Specific -> {
                    val list = selected.list.toMutableList()

                    // Matches by id rather than by equality, so a different instance of the same
                    // flight still toggles off. For example, selecting flights 3 and 5 and then
                    // clicking 3 leaves [5].
                    val found = list.find { it.id == item.id }
                    if (found != null) {
                        list.remove(found)
                    } else {
                        list.add(item)
                    }
                    // Removing the last item leaves an empty Specific list rather than returning
                    // to None, so later clicks keep toggling.
                    _selectedFlights.value = SelectedItems.Specific(list)
                }
            }
        }

    }

    /**
     * Replaces the whole selection without the toggle logic, for example with SelectedItems.None()
     * to leave selection mode.
     */
    public fun setSelectedMedia(media: SelectedItems<MediaFlightEntity>) {
        _selectedFlights.value = media
    }

    public fun deleteFlights(entities: List<MediaFlightEntity>, onFinish: (Boolean) -> Unit) {
        // onFinish is invoked on the IO dispatcher, not the main thread, and receives the
        // repository's success flag.
        viewModelScope.launch(Dispatchers.IO) {
            val success = mediaFlightRepository.deleteMedia(entities)
            onFinish(success)
        }
    }

    fun updateFilterState(filters: List<MediaFilterParameters>) {
        val currentState = filterState.value

        val newFilters = AlbumFilters(
            filters = filters,
            startIndex = null,
            folderIndex = null
        )
        // startIndex and folderIndex are always reset to null here; the list is refreshed only
        // when compare reports a difference.
        if (!newFilters.compare(currentState)) {
            _filterState.value = newFilters
            mediaFlightRepository.refreshMediaList(filters)
        }
    }
}
