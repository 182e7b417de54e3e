/*
 * Plain immutable data class bundling a flight's two date values, folder name and index, optional
 * thumbnail path, and media file list.
 */
package ai.evtalix.msdk.features.media_library.components.aircraft_folder.model

import ai.evtalix.aircontrol2.feature.media_library.model.GeneralMediaInfo

data class FlightPreviewResponse(
    val flightDate: Long,
    val startOfFlightDate: Long,
    val folderName: String,
    val folderIndex: Int,
    val flightThumbnailPath: String?,
    val files: List<GeneralMediaInfo>
)
