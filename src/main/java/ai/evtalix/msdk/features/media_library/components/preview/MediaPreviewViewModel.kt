package ai.evtalix.msdk.features.media_library.components.preview

import ai.evtalix.aircontrol2.AppDatabase
import ai.evtalix.aircontrol2.feature.media_library.room.DownloadPreviewEntity
import ai.evtalix.aircontrol2.feature.media_library.room.MediaPreviewEntity
import ai.evtalix.msdk.features.media_library.components.album.repository.MediaAlbumRepository
import ai.evtalix.msdk.features.media_library.components.download.repository.DownloadFolderRepository
import ai.evtalix.msdk.features.media_library.repository.SharedMediaRepository

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the previewed snapshot (aircraft album or downloaded files) and deletes from it.
 */
class MediaPreviewViewModel @Inject constructor(
    val mediaLibraryRepository: MediaAlbumRepository,
    val downloadFolderRepository: DownloadFolderRepository,
    val sharedMediaRepository: SharedMediaRepository,
    private val appDatabase: AppDatabase,
) : ViewModel() {

    /**
     * Returns the stored album entities of the snapshot in snapshot order; ids no longer stored are
     * left out.
     */
    fun getAlbumPreviews(snapshotIds: List<Int>, onLoaded: (List<MediaPreviewEntity>) -> Unit) {
        viewModelScope.launch {
            val entities = withContext(Dispatchers.IO) {
                appDatabase.mediaAlbumDao().selectMediaAlbumsByIds(snapshotIds)
            }
            onLoaded(snapshotIds.mapNotNull { id -> entities.find { it.id == id } })
        }
    }

    /**
     * Returns the stored downloads of the snapshot in snapshot order; ids no longer stored are left
     * out.
     */
    fun getDownloadPreviews(snapshotIds: List<Int>, onLoaded: (List<DownloadPreviewEntity>) -> Unit) {
        viewModelScope.launch {
            val entities = withContext(Dispatchers.IO) {
                appDatabase.downloadPreviewDao().selectDownloadsByIds(snapshotIds)
            }
            onLoaded(snapshotIds.mapNotNull { id -> entities.find { it.id == id } })
        }
    }

    fun deleteMedia(entities: List<MediaPreviewEntity>, onFinish: (Boolean) -> Unit) {
        viewModelScope.launch {
            onFinish(withContext(Dispatchers.IO) { mediaLibraryRepository.deleteMedia(entities) })
        }
    }

    fun deleteDownloads(entities: List<DownloadPreviewEntity>, onFinish: (Boolean) -> Unit) {
        viewModelScope.launch {
            onFinish(withContext(Dispatchers.IO) { downloadFolderRepository.deleteDownloads(entities) })
        }
    }
}
