package ai.evtalix.aircontrol2.feature.megaphone.room

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * A saved megaphone clip: its file at [url], owner ids (-1 when signed out), size in bytes and
 * duration in milliseconds. [uploadProgress] is the running upload to the drone, not stored.
 */
@Entity(tableName = "saved_audio")
data class SavedAudioEntity(
    val url: String,
    val accountId: Int,
    val profileId: Int,
    val size: Long,
    val duration: Long,
    val recordName: String,
    @PrimaryKey(autoGenerate = true) val id: Int = 0
) {
    @Ignore
    var uploadProgress: Int? = null
}
