/*
 * Holds the data for one item in the preview pager: its path, flags and optional video duration.
 */
package ai.evtalix.msdk.features.media_library.components.preview.model

data class MediaPreviewUI(
    val id: Int,
    val filePath: String?,
    val isSAF: Boolean,
    val videoDuration: Long?,
    val isVideoThumbnail: Boolean,
    val source: String? = null
)
