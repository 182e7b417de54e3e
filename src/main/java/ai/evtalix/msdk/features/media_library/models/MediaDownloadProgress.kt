package ai.evtalix.msdk.features.media_library.models

/**
 * Data class to hold the download progress for downloading media files
 *
 * @property downloadDirectory the directory where the file is currently being downloaded to
 * @property progress the progress on the current file download
 */
data class MediaDownloadProgress(
    val downloadDirectory: String?,
    val progress: Float,
    val error: Boolean
)
