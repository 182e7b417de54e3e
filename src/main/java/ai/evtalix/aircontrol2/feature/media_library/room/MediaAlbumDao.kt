/*
 * Room access to album tiles in media_preview: paged by ascending id, upserted in bulk, looked up
 * or deleted by id, with a tile's file list replaceable on its own.
 */
package ai.evtalix.aircontrol2.feature.media_library.room

import ai.evtalix.aircontrol2.feature.media_library.model.GeneralMediaInfo
import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface MediaAlbumDao {
    @Query("SELECT * FROM media_preview ORDER BY id")
    fun getMediaList(): PagingSource<Int, MediaPreviewEntity>

    /**
     * MAX over an empty table is NULL, so this returns null, not 0.
     */
    @Query("SELECT MAX(id) FROM media_preview")
    suspend fun lastId(): Int?

    @Query("DELETE FROM media_preview")
    suspend fun clearAll()

    @Upsert
    suspend fun upsertAll(list: List<MediaPreviewEntity>)

    @Query("SELECT * FROM media_preview WHERE id IN (:ids)")
    suspend fun selectMediaAlbumsByIds(ids: List<Int>): List<MediaPreviewEntity>

    @Query("DELETE FROM media_preview WHERE id = :id")
    suspend fun deleteMediaAlbumById(id: Int)

    /**
     * The list is bound through a List<GeneralMediaInfo> type converter, which
     * MediaLibraryConverters provides as JSON.
     */
    @Query("UPDATE media_preview SET files = :files WHERE id = :id")
    suspend fun setMediaPreviewFiles(id: Int, files: List<GeneralMediaInfo>)
}
