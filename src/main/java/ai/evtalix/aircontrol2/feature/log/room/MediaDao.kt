/*
 * Inserts media records; with id left at 0, each call adds a new row.
 */
package ai.evtalix.aircontrol2.feature.log.room

import androidx.room.Dao
import androidx.room.Insert

@Dao
interface MediaDao {
    @Insert
    fun addMediaRecord(entity: MediaEntity)
}
