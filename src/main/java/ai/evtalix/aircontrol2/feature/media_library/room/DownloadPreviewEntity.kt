/*
 * Room row for a download preview, keyed by id, with nullable path, name and video duration.
 */
package ai.evtalix.aircontrol2.feature.media_library.room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "download_preview")
data class DownloadPreviewEntity(
    @PrimaryKey val id: Int,
    val filePath: String?,
    val fileName: String?,
    val createdAt: Long,
    val startOfDayTimestamp: Long,
    val videoDuration: Long?
)
