/*
 * Room row for a media preview, keyed by id, with timestamps, thumbnail and files; id and files
 * implement Selectable members.
 */
package ai.evtalix.aircontrol2.feature.media_library.room

import ai.evtalix.aircontrol2.feature.media_library.model.GeneralMediaInfo
import ai.evtalix.aircontrol2.feature.media_library.model.Selectable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The files list needs a Room type converter; thumbnailPath and videoDuration may be null.
 */
@Entity(tableName = "media_preview")
data class MediaPreviewEntity(
    @PrimaryKey override val id: Int,
    val createdAt: Long,
    val startOfDayTimestamp: Long,
    val thumbnailPath: String?,
    override val files: List<GeneralMediaInfo>,
    val videoDuration: Long?
) : Selectable
