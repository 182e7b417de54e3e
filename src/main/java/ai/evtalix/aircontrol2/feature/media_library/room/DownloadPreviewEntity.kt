package ai.evtalix.aircontrol2.feature.media_library.room

/**
 * filePath, fileName and videoDuration may be null, so readers must handle each missing.
 */
data class DownloadPreviewEntity(
    val id: Int,
    val filePath: String?,
    val fileName: String?,
    val createdAt: Long,
    val startOfDayTimestamp: Long,
    val videoDuration: Long?
)
