/*
 * Keeps one next-page key per filter query for paged loading.
 */
package ai.evtalix.aircontrol2.feature.mission.room.remote_keys

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RemoteKeyDao {
    /**
     * query is backquoted because QUERY is an SQLite keyword.
     */
    @Query("SELECT * FROM remote_keys WHERE `query` = :query")
    suspend fun remoteKeyByQuery(query: String): RemoteKeyEntity?

    @Query("DELETE FROM remote_keys WHERE `query` = :query")
    suspend fun deleteByQuery(query: String)

    /**
     * REPLACE overwrites the key already saved for the same query.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrReplace(entity: RemoteKeyEntity)
}
