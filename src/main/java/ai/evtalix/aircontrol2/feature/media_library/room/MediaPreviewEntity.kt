package ai.evtalix.aircontrol2.feature.media_library.room

import ai.evtalix.aircontrol2.feature.media_library.model.GeneralMediaInfo
import ai.evtalix.aircontrol2.feature.media_library.model.Selectable

/**
 * id and files fulfil Selectable; thumbnailPath and videoDuration may be null.
 */
data class MediaPreviewEntity(
    override val id: Int,
    val createdAt: Long,
    val startOfDayTimestamp: Long,
    val thumbnailPath: String?,
    override val files: List<GeneralMediaInfo>,
    val videoDuration: Long?
) : Selectable
