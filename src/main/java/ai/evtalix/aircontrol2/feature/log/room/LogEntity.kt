package ai.evtalix.aircontrol2.feature.log.room

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One logged flight: who flew it, when, the capture counts and highest altitude (metres) seen, and
 * the DJI flight record linked on landing.
 */
@Entity(tableName = "flight_logs")
data class LogEntity(
    @PrimaryKey val uuid: String,
    val accountId: Int? = null,
    val profileId: Int? = null,
    val sessionId: String? = null,
    val startDate: Long? = null,
    val photoCaptures: Int = 0,
    val videoCaptures: Int = 0,
    val maxAltitude: Double = 0.0,
    val djiLogPath: String? = null,
    val importStatus: ImportStatus? = null
)
