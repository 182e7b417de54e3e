package ai.evtalix.common.model

/**
 * Result of one file download. documentFile is the saved path or URI, null when nothing was
 * saved; finalFile marks the last file of the batch.
 */
data class DJIFileDownload(
    val downloadFile: DownloadFile,
    val documentFile: String?,
    val success: Boolean,
    val finalFile: Boolean
)
