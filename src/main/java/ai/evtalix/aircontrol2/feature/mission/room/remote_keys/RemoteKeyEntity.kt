package ai.evtalix.aircontrol2.feature.mission.room.remote_keys

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The next page key of a paged list, per filter [query]; null once the list is complete. */
@Entity(tableName = "remote_keys")
data class RemoteKeyEntity(
    @PrimaryKey val query: String,
    val nextKey: Int?
)
