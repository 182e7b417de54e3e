/*
 * getRecord reads one album row on the IO dispatcher and hands it to its callback. deleteMedia
 * removes entities through the album repository and reports the outcome the same way. Both
 * callbacks run back in viewModelScope after the IO work, so clearing the view model cancels them.
 */
package ai.evtalix.msdk.features.media_library.components.stack

import ai.evtalix.aircontrol2.AppDatabase
import ai.evtalix.aircontrol2.feature.media_library.room.MediaPreviewEntity
import ai.evtalix.msdk.features.media_library.components.album.repository.MediaAlbumRepository
import ai.evtalix.msdk.features.media_library.repository.SharedMediaRepository

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reads one stacked album record and deletes files of it on the aircraft.
 */
class StackMediaViewModel @Inject constructor(
    gson: Gson,
    val sharedMediaRepository: SharedMediaRepository,
    val mediaAlbumRepository: MediaAlbumRepository,
    private val appDatabase: AppDatabase,
) : ViewModel() {

    /**
     * Answers the stored record of previewId, or null when there is none.
     */
    fun getRecord(previewId: Int, onLoaded: (MediaPreviewEntity?) -> Unit) {
        viewModelScope.launch {
            onLoaded(withContext(Dispatchers.IO) {
                // A one-element id list is queried and the first row taken, so an unknown id gives
                // an empty list and a null record.
                appDatabase.mediaAlbumDao().selectMediaAlbumsByIds(listOf(previewId)).firstOrNull()
            })
        }
    }

    fun deleteMedia(entities: List<MediaPreviewEntity>, onFinish: (Boolean) -> Unit) {
        viewModelScope.launch {
            // The Boolean from the repository's deleteMedia goes to onFinish unchanged.
            onFinish(withContext(Dispatchers.IO) { mediaAlbumRepository.deleteMedia(entities) })
        }
    }
}
