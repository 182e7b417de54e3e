/*
 * Identifies one aircraft media file by index, name and type, as passed to and returned from
 * downloadMedia.
 */
package ai.evtalix.msdk.services.aircraft

data class AircraftDownloadParams(
    val fileIndex: Int,
    val fileName: String,
    val fileType: String
)
