/*
 * Room access to download previews: a paging source ordered by id, bulk upsert, full clear, lookup
 * by a list of ids and deletion by file path.
 */
package ai.evtalix.aircontrol2.feature.media_library.room

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface DownloadPreviewDao {
    @Query("SELECT * FROM download_preview ORDER BY id")
    fun getDownloads(): PagingSource<Int, DownloadPreviewEntity>

    @Query("DELETE FROM download_preview")
    suspend fun clearAll()

    /**
     * Upsert updates rows whose id already exists and inserts the rest.
     */
    @Upsert
    suspend fun upsertAll(list: List<DownloadPreviewEntity>)

    @Query("SELECT * FROM download_preview WHERE id IN (:ids)")
    suspend fun selectDownloadsByIds(ids: List<Int>): List<DownloadPreviewEntity>

    @Query("DELETE FROM download_preview WHERE filePath = :path")
    suspend fun deleteDownloadByPath(path: String)
}
