package ai.evtalix.msdk.features.media_library.models

/**
 * Data class to hold the delete progress for media files
 *
 * @property pendingDeleteFiles the list of files pending deletion
 * @property error whether an error occurred
 */
data class MediaDeleteProgress<T>(
    val error: Boolean,
    val pendingDeleteFiles: List<T>
)
