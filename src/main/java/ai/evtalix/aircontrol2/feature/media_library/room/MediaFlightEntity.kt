/*
 * Room row for one flight's media folder, keyed by id, with flight dates, thumbnail and the
 * folder's files.
 */
package ai.evtalix.aircontrol2.feature.media_library.room

import ai.evtalix.aircontrol2.feature.media_library.model.GeneralMediaInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room needs a registered type converter to store the files list column.
 */
@Entity(tableName = "media_flight")
data class MediaFlightEntity(
    @PrimaryKey val id: Int,
    val flightDate: Long,
    val startOfFlightDate: Long,
    val folderName: String,
    val folderIndex: Int,
    val flightThumbnailPath: String?,
    val files: List<GeneralMediaInfo>
)
