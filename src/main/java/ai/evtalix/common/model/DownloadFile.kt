package ai.evtalix.common.model

/**
 * A media file on the aircraft, by index, and the folder it is saved to: rootDirectory followed
 * by subDirectories.
 */
data class DownloadFile(
    val index: Int,
    val rootDirectory: String,
    val subDirectories: List<String>
)
