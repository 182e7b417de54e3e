/*
 * Connects the aircraft's on-board media store, reached through the DJI media manager, to the
 * app's media library. It pages through remote file lists and groups the files into previews with
 * locally cached thumbnails. It also downloads and deletes files by index and fetches single
 * previews. The paging methods read the manager's shared mediaData right after each
 * pullMediaFileListPaginated call, so each read reflects the pull just made. Downloads run one
 * file at a time and share cancelDownlaod and currentDownload with cancelDownload. Thumbnails are
 * written under filesDir/media_thumbnails, which clearCache empties on a worker queue.
 */
package ai.evtalix.msdk.services.aircraft

import ai.evtalix.aircontrol2.feature.flight_session.model.MediaType
import ai.evtalix.aircontrol2.feature.media_library.model.GeneralMediaInfo
import ai.evtalix.aircontrol2.feature.media_library.model.MediaPreviewResponse
import ai.evtalix.aircontrol2.models.DateFilter
import ai.evtalix.aircontrol2.models.MimeFilter
import ai.evtalix.aircontrol2.models.PhotoType
import ai.evtalix.aircontrol2.services.file_service.ScopedStorageService
import ai.evtalix.aircontrol2.util.common.WorkerQueue
import ai.evtalix.aircontrol2.util.ext.groupConsecutiveBy
import ai.evtalix.aircontrol2.util.ext.toStartOfDay
import ai.evtalix.aircontrol2.util.saveToFile
import ai.evtalix.msdk.ext.toMilliseconds
import ai.evtalix.msdk.ext.toStartOfDay as toDateStartOfDay
import ai.evtalix.msdk.features.media_library.components.aircraft_folder.model.FlightPreviewResponse
import ai.evtalix.msdk.features.media_library.models.MediaLibraryConstants
import ai.evtalix.msdk.features.media_library.models.ParsedAircraftFile
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.msdk.util.ext.toMediaType

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import dji.sdk.keyvalue.value.camera.CameraType
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.datacenter.media.MediaFile
import dji.v5.ux.core.util.CameraUtil

import java.io.File

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class AircraftMediaServiceImp(
    private val djiManager: DJIManager,
    private val scopedStorageService: ScopedStorageService,
    private val context: Context
) : AircraftMediaService {
    /**
     * Pulls one page and returns two things: the raw page's last file index, used as the next
     * cursor, and the sorted previews. Photos grouped by fileGroupIndex become one stacked preview
     * per group, and every other file becomes a preview of its own.
     */
    override suspend fun getImageThumbnails(
        lastIndex: Int?,
        mimeFilter: MimeFilter,
        orderFilter: DateFilter,
        limit: Int,
        directoryIndex: Int?,
        isFirstPull: Boolean
    ): Pair<Int?, List<MediaPreviewResponse>> {
        if (!djiManager.mediaManager.pullMediaFileListPaginated(lastIndex, limit, mimeFilter, orderFilter))
            throw IllegalStateException("Failed to pull media data")

        // distinctBy keeps the first entry for each fileIndex. The cursor is read here, before the
        // lastIndex and directory filters, so it still advances when the page's last file is
        // filtered out.
        val newMediaList = djiManager.mediaManager.mediaData.data.distinctBy { it.fileIndex }.toMutableList()
        val lastFile = newMediaList.lastOrNull()
        val newLastIndex = lastFile?.fileIndex

        // On later pulls the entry equal to lastIndex is dropped so it does not show twice; a
        // first pull keeps it.
        if (lastIndex != null && !isFirstPull)
            newMediaList.removeAll { it.fileIndex == lastIndex }

        val mediaFiles = if (directoryIndex != null)
            newMediaList.filter { it.dirIndex == directoryIndex }
        else newMediaList

        val pictureFiles = mediaFiles
            .filter { it.fileType.toMediaType() == MediaType.PHOTO }

        val videoFiles = mediaFiles
            .filterNot { it.fileType.toMediaType() == MediaType.PHOTO }
        
        val pictureFilesPreviews = pictureFiles
            .groupConsecutiveBy { it.fileGroupIndex }
            .map { transformToMediaPreview(it) }

        val videoFilesPreviews = videoFiles
            .map { transformToMediaPreview(mediaFiles = listOf(it)) }
            
        // Photos and videos were split up, so this sort puts them back in time order. sortedBy and
        // sortedByDescending are stable, so on equal createdAt the photo groups stay ahead of the
        // videos.
        val mediaList = (pictureFilesPreviews + videoFilesPreviews).let {
            if (orderFilter == DateFilter.NEW_OLD) it.sortedByDescending { it.createdAt }
            else it.sortedBy { it.createdAt }
        }

        return Pair(newLastIndex, mediaList)
    }

    /**
     * Builds per-directory folder previews by pulling pages of pullLimit files until the store
     * runs out or limit + 1 directories are held. It then drops the last directory when there are
     * more than limit.
     */
    override suspend fun getFlightImageThumbnails(
        lastIndex: Int?,
        // last index on FlightPreviewResponse
        orderFilter: DateFilter,
        limit: Int
    ): List<FlightPreviewResponse> {
        // The cursor moves to the last file of each non-empty page.
        var lastStartIndex = lastIndex
        val pullLimit = 20

        val allPullResults = mutableMapOf<Int, List<MediaFile>>()
        var done = false

        // A failed pull ends the call with an error
        while (!done) {
            val success = djiManager.mediaManager.pullMediaFileListPaginated(lastStartIndex, pullLimit, MimeFilter.ALL, orderFilter)
            if (!success) throw IllegalStateException("Failed to pull media data")

            val pulledData = djiManager.mediaManager.mediaData.data

            // Two cases end the loop: an empty page, or a page whose only file is the cursor file
            // itself, which means nothing newer follows it.
            if (pulledData.isEmpty()) done = true
            else if (pulledData.size == 1 && lastStartIndex != null && pulledData.first().fileIndex == lastStartIndex) done = true
            else {
                // A directory that spans pulls keeps the files of each pull, each once. The file that ended
                // the previous page was listed there, so it is dropped.
                pulledData.filter { it.fileIndex != lastIndex }.groupBy { it.dirIndex }.forEach { (dir, files) -> allPullResults[dir] = (allPullResults[dir].orEmpty() + files).distinctBy { it.fileIndex } }
                lastStartIndex = pulledData.last().fileIndex

                // For example, with limit 3 the loop stops once a fourth directory key appears.
                if (allPullResults.keys.size >= limit + 1)
                    done = true
            }
        }

        // mutableMapOf keeps insertion order, so keys.last() is the directory seen most recently.
        // With limit 3 and four directories, the fourth is removed and three previews are
        // returned.
        val lastPage = allPullResults.size > limit
        // If we pulled only to get the next page index effectively and have more content
        if (lastPage)
            allPullResults.remove(allPullResults.keys.last())

        // Previews come out in the order each directory was first pulled.
        return allPullResults.map { (k, v) -> transformToFlightPreview(k, v) }
    }

    /**
     * Downloads each file in turn into a new file under downloadFolderUri. It returns the params
     * whose destination file could not be created or whose download reported failure.
     */
    override suspend fun downloadMedia(
        media: List<AircraftDownloadParams>, downloadFolderUri: Uri,
        progress: (Float) -> Unit
    ): List<AircraftDownloadParams> {
        val failedIndexes = mutableListOf<AircraftDownloadParams>()
        var modifier = 0f
        // Clearing the flag first keeps a cancel from an earlier call from stopping this one.
        cancelDownlaod = false

        for (params in media) {
            // Cancellation is checked only between files. It returns an empty list, not the
            // failures so far, and resets the flag.
            if (cancelDownlaod) {
                cancelDownlaod = false
                return listOf()
            }

            // Only fileIndex is set on this MediaFile; it is used both for the download and for
            // cancelDownload.
            val file = MediaFile().apply { fileIndex = params.fileIndex }

            val paths = scopedStorageService.createFile(downloadFolderUri.toString(), listOf(), params.fileName, params.fileType)

            if (paths == null) {
                failedIndexes.add(params)
                continue
            }

            val (_, uri) = paths
            // Stored before the transfer starts so cancelDownload can stop this file.
            currentDownload = file

            // Each file fills 1/n of the progress range on top of the finished share in modifier.
            // With 4 files and the second at 0.5, progress is 0.25 + 0.5/4 = 0.375.
            val res = djiManager.mediaManager.downloadOriginalMedia(file, uri, 0L) { progress(0f + (modifier + (it / media.size))) }
            // Advanced even after a failure, so progress still reaches the full range after the
            // last file.
            modifier += (1f / media.size)
            if (!res.first) {
                failedIndexes.add(params)
            }
        }

        return failedIndexes
    }

    /**
     * Sets the flag the download loop checks and asks the camera to stop the current transfer; the
     * stop result is ignored.
     */
    override suspend fun cancelDownload() {
        cancelDownlaod = true

        currentDownload?.stopPullOriginalMediaFileFromCamera(object : CommonCallbacks.CompletionCallback {
            override fun onSuccess() {
            }

            override fun onFailure(error: IDJIError) {
            }
        })
    }

    /**
     * Deletes nothing and returns false unless every index resolves to a file. For example, [3, 4,
     * 9] with 9 absent gives two files and returns false.
     */
    override suspend fun deleteMedia(files: List<Int>): Boolean {
        val mediaFiles = djiManager.mediaManager.pullMediaFileFromList(files) ?: return false
        if (mediaFiles.size != files.size) return false
        return djiManager.mediaManager.deleteMediaFiles(mediaFiles)
    }

    /**
     * Returns path at once when that file already exists. Otherwise it pulls a preview bitmap for
     * index from the camera and resumes with the result of saveToFile, or with null on failure or
     * a null bitmap.
     */
    override suspend fun pullImagePreview(index: Int, path: String): String? {
        return suspendCancellableCoroutine { continuation ->
            if (!File(path).exists()) {
                MediaFile().apply {
                    this.fileIndex = index
                }.pullPreviewFromCamera(object : CommonCallbacks.CompletionCallbackWithParam<Bitmap> {
                    override fun onSuccess(content: Bitmap?) {
                        // The isActive checks keep a callback that arrives after cancellation from
                        // resuming the continuation.
                        if (continuation.isActive) {
                            continuation.resume(content?.saveToFile(path))
                        }
                    }

                    override fun onFailure(error: IDJIError) {
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }
                })
            } else {
                continuation.resume(path)
            }
        }
    }

    /**
     * Returns the display name for the current camera type; a null value is passed through to
     * getCameraDisplayName.
     */
    override fun getDefaultCamera(): String {
        val value = djiManager.cameraManager.cameraType.value?.let { it as CameraType }
        return CameraUtil.getCameraDisplayName(value)
    }

    override suspend fun enableMediaCenter(): Boolean {
        return djiManager.mediaManager.setMediaManagerMode(true)
    }

    /**
     * Shared by clearCache and cancelClearCache, so a cancel reaches the delete jobs already
     * submitted.
     */
    private val cacheDeleteQueue = WorkerQueue(true)
    override suspend fun clearCache() {
        // One delete job is queued per entry. listFiles returns null when the folder is missing,
        // and then nothing is queued.
        File("${context.filesDir}/media_thumbnails").listFiles()?.toList()?.forEach {
            cacheDeleteQueue.submit {
                if (it.isDirectory) it.deleteRecursively()
                else it.delete()
            }
        }
    }

    override suspend fun cancelClearCache() {
        cacheDeleteQueue.cancel()
    }

    /**
     * Sorts the stack by the photo-type priority parsed from each file name, using "" when no type
     * is parsed. The first file after sorting supplies the date, duration and thumbnail for the
     * whole preview.
     */
    private suspend fun transformToMediaPreview(mediaFiles: List<MediaFile>): MediaPreviewResponse {
        val sortedMediaFiles = mediaFiles.sortedBy {
            val mediaFile = ParsedAircraftFile(it.fileName)
            MediaLibraryConstants.getPhotoTypePriority(mediaFile.photoType ?: "")
        }

        val file = sortedMediaFiles.firstOrNull()
        val createdAt = file?.date?.toMilliseconds() ?: 0L
        val duration = sortedMediaFiles.firstOrNull()?.duration

        // The thumbnail is cached at media_thumbnails/<fileIndex>; a file at that path is what
        // pullImagePreview checks for.
        val thumbnailUrl = file?.let {
            djiManager.mediaManager.downloadThumbnail(
                it,
                "${context.filesDir}/media_thumbnails/${it.fileIndex}"
            )
        }

        // A duration of 0 is treated like a missing one, so such a preview carries no video
        // duration.
        val videoDuration = when {
            duration == null || duration == 0L -> null
            else -> duration
        }

        val mediaInfos = sortedMediaFiles.map {
            val mediaFile = ParsedAircraftFile(it.fileName)
            GeneralMediaInfo(
                fileIndex = it.fileIndex,
                folderIndex = it.dirIndex,
                fileName = it.fileName,
                fileSize = it.fileSize,
                fileType = djiManager.mediaManager.getMimeTypeFromMediaFile(it.fileType),
                photoType = PhotoType.fromInitialLetter(mediaFile.photoType),
                downloadable = !MediaLibraryConstants.nonDownloadableMediaTypes.contains(it.fileType)
            )
        }

        // Uses the msdk start-of-day extension on the file date; it is 0 when the list is empty.
        val startOfDay = file?.date?.toDateStartOfDay() ?: 0L
        return MediaPreviewResponse(
            createdAt = createdAt,
            startOfDayTimestamp = startOfDay,
            photoStack = mediaInfos,
            thumbnailPath = thumbnailUrl,
            videoDuration = videoDuration
        )
    }

    /**
     * Unlike the media preview, the folder's date, name and thumbnail come from the first file in
     * pull order, not from a priority sort. The flight- prefix keeps folder thumbnails apart from
     * per-file ones in the same cache folder.
     */
    private suspend fun transformToFlightPreview(
        directory: Int,
        mediaFiles: List<MediaFile>
    ): FlightPreviewResponse {
        val file = mediaFiles.firstOrNull()
        val createdAt = file?.date?.toMilliseconds() ?: 0L
        val thumbnailUrl = file?.let {
            djiManager.mediaManager.downloadThumbnail(
                it,
                "${context.filesDir}/media_thumbnails/flight-${it.fileIndex}"
            )
        }
        // The start of day is taken from createdAt in milliseconds, so an empty list gives
        // toStartOfDay of 0.
        val startOfDay = createdAt.toStartOfDay()
        val name = file?.fileName ?: "Unknown Folder"

        val mediaInfos = mediaFiles.map {
            val mediaFile = ParsedAircraftFile(it.fileName)
            GeneralMediaInfo(
                fileIndex = it.fileIndex,
                folderIndex = it.dirIndex,
                fileName = it.fileName,
                fileSize = it.fileSize,
                fileType = djiManager.mediaManager.getMimeTypeFromMediaFile(it.fileType),
                photoType = PhotoType.fromInitialLetter(mediaFile.photoType),
                downloadable = !MediaLibraryConstants.nonDownloadableMediaTypes.contains(it.fileType)
            )
        }

        return FlightPreviewResponse(
            flightDate = createdAt,
            startOfFlightDate = startOfDay,
            folderName = name,
            folderIndex = directory,
            flightThumbnailPath = thumbnailUrl,
            files = mediaInfos
        )
    }

    /**
     * cancelDownlaod is written by cancelDownload and read and reset by downloadMedia.
     * currentDownload holds the file most recently handed to a download.
     */
    private var cancelDownlaod: Boolean = false
    private var currentDownload: MediaFile? = null

    companion object {
        private const val TAG = "AircraftMediaServiceImp"
    }
}
