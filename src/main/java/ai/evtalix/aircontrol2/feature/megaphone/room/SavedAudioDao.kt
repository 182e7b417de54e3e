/*
 * Room access to saved megaphone clips: insert, update and delete by entity, and a Flow of one
 * account's and profile's clips.
 */
package ai.evtalix.aircontrol2.feature.megaphone.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface SavedAudioDao {
    /**
     * Leave id at 0 so Room generates it; a plain insert aborts on a duplicate id.
     */
    @Insert
    suspend fun insert(entity: SavedAudioEntity)

    /** The clips saved by this account and profile, newest first. */
    @Query("SELECT * FROM saved_audio WHERE accountId = :accountId AND profileId = :profileId ORDER BY id DESC")
    fun getSavedAudio(accountId: Int, profileId: Int): Flow<List<SavedAudioEntity>>

    @Update
    suspend fun update(entity: SavedAudioEntity)

    @Delete
    suspend fun delete(entity: SavedAudioEntity)
}
