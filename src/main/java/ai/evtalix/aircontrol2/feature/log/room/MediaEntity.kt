package ai.evtalix.aircontrol2.feature.log.room

import ai.evtalix.aircontrol2.feature.flight_session.model.MediaType
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A photo or video captured during the logged flight [uuid], kept under [directory] on the card. */
@Entity(tableName = "flight_media")
data class MediaEntity(
    val uuid: String,
    val mediaIndex: Int,
    val timestamp: Long,
    val size: Long,
    val name: String,
    val latitude: Double?,
    val longitude: Double?,
    val type: MediaType,
    val directory: String,
    @PrimaryKey(autoGenerate = true) val id: Long = 0
)
