package ai.evtalix.aircontrol2.feature.media_library.model

/**
 * One album tile pulled from the aircraft: a photo stack (or a single file) with the capture time,
 * its day, the local thumbnail and, for a video, its duration.
 */
data class MediaPreviewResponse(
    val createdAt: Long,
    val startOfDayTimestamp: Long,
    val thumbnailPath: String?,
    val photoStack: List<GeneralMediaInfo>,
    val videoDuration: Long?
)
