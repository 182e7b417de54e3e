package ai.evtalix.msdk.services.aircraft

import ai.evtalix.aircontrol2.feature.media_library.model.MediaPreviewResponse
import ai.evtalix.aircontrol2.models.DateFilter
import ai.evtalix.aircontrol2.models.MimeFilter
import ai.evtalix.msdk.features.media_library.components.aircraft_folder.model.FlightPreviewResponse

import android.net.Uri

interface AircraftMediaService {

	/**
	 * lastIndex and directoryIndex are nullable; the result pairs the next page's start index
	 * (null when the page is empty) with the page of previews.
	 */
	suspend fun getImageThumbnails(lastIndex: Int?, mimeFilter: MimeFilter, orderFilter: DateFilter, limit: Int, directoryIndex: Int?, isFirstPull: Boolean): Pair<Int?, List<MediaPreviewResponse>>

	suspend fun getFlightImageThumbnails(lastIndex: Int?, orderFilter: DateFilter, limit: Int): List<FlightPreviewResponse>

	/**
	 * A null result means no preview path was produced.
	 */
	suspend fun pullImagePreview(index: Int, path: String): String?

	suspend fun clearCache()

	suspend fun cancelClearCache()

	suspend fun enableMediaCenter(): Boolean

	/**
	 * Reports progress through the callback and returns a list of the same parameter type.
	 */
	suspend fun downloadMedia(media: List<AircraftDownloadParams>, downloadFolderUri: Uri, progress: (Float) -> Unit): List<AircraftDownloadParams>

	suspend fun cancelDownload()

	suspend fun deleteMedia(files: List<Int>): Boolean

	fun getDefaultCamera(): String
}
