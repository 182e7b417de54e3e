/*
 * Room access to media_flight rows: a paging source in ascending id order, bulk upsert, full clear
 * and deletion by id.
 */
package ai.evtalix.aircontrol2.feature.media_library.room

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface MediaFlightDao {
    @Query("SELECT * FROM media_flight ORDER BY id")
    fun getMediaFlight(): PagingSource<Int, MediaFlightEntity>

    /**
     * Null when the table is empty, since MAX of no rows is NULL.
     */
    @Query("SELECT MAX(id) FROM media_flight")
    suspend fun lastId(): Int?

    @Query("DELETE FROM media_flight")
    suspend fun clearAll()

    @Upsert
    suspend fun upsertAll(list: List<MediaFlightEntity>)

    @Query("DELETE FROM media_flight WHERE id = :id")
    suspend fun deleteMediaFlightById(id: Int)
}
