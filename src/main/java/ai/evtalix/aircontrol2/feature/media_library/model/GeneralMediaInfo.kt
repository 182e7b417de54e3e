/*
 * Holds one media file's folder and file indexes, name, size, types, download flag and optional
 * preview path.
 */
package ai.evtalix.aircontrol2.feature.media_library.model

import ai.evtalix.aircontrol2.models.PhotoType

data class GeneralMediaInfo(
    val fileIndex: Int,
    val folderIndex: Int,
    val fileName: String,
    val fileSize: Long,
    val fileType: String,
    val photoType: PhotoType,
    val downloadable: Boolean,
    val previewPath: String? = null
)
