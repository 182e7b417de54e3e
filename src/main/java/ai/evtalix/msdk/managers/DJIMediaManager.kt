/*
 * Downloads original media files from a DJI aircraft's camera into app storage through the SDK's
 * MediaManager singleton, and also offers list paging, thumbnail, delete and enable/disable
 * helpers. In downloadFiles, the manager is enabled, one list pull covers the requested indexes,
 * the matches are sorted into request order, and they are downloaded one at a time on the IO
 * dispatcher, with each outcome reported to an OnFileUpdate; the files are then released and the
 * manager disabled. SDK callbacks are turned into suspend functions with
 * suspendCancellableCoroutine, and most callbacks resume only while the continuation is still
 * active. The fields currentlyDownloadingMedia and filesToPull are shared between the download
 * loop and cancelDownload.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.aircontrol2.models.DateFilter
import ai.evtalix.aircontrol2.models.MimeFilter
import ai.evtalix.aircontrol2.services.file_service.FileService
import ai.evtalix.aircontrol2.services.file_service.InternalStorageService
import ai.evtalix.aircontrol2.services.file_service.ScopedStorageService
import ai.evtalix.aircontrol2.util.saveToFile
import ai.evtalix.common.model.DJIFileDownload
import ai.evtalix.common.model.DownloadFile
import ai.evtalix.common.model.OnFileUpdate
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.github.michaelbull.retry.policy.constantDelay
import com.github.michaelbull.retry.policy.limitAttempts
import com.github.michaelbull.retry.policy.plus
import com.github.michaelbull.retry.retry
import dji.sdk.keyvalue.value.camera.MediaFileType
import dji.sdk.keyvalue.value.file.FileListRequestTimeOrderType
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.datacenter.media.MediaFile
import dji.v5.manager.datacenter.media.MediaFileDownloadListener
import dji.v5.manager.datacenter.media.MediaFileFilter
import dji.v5.manager.datacenter.media.MediaFileListData
import dji.v5.manager.datacenter.media.MediaManager
import dji.v5.manager.datacenter.media.PullMediaFileListParam
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The context is used only to build ScopedStorageService when a download targets scoped storage.
 */
class DJIMediaManager(private val context: Context) {
    /**
     * Set to each file as its pull begins in downloadSingleFile, so cancelDownload can stop and
     * release the pull that is in flight.
     */
    private var currentlyDownloadingMedia: MediaFile? = null
    /**
     * Holds the sorted list from the latest downloadFiles call; downloadSingleFile sizes its
     * final-file check from it, and it is released when a download ends or is cancelled.
     */
    private var filesToPull: List<MediaFile>? = null
    /**
     * With SupervisorJob, a failing child does not cancel the other children; each launch here
     * overrides the Default dispatcher with IO.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Returns one record per attempted file, in sorted request order. A requested index the camera
     * does not list gets no record and no callback unless the whole pull comes back empty or
     * fails.
     */
    suspend fun downloadFiles(
        isScopedStorage: Boolean,
        filesToDownload: List<DownloadFile>,
        onFileDownloaded: OnFileUpdate?
    ): List<DJIFileDownload> {
        // The enable result is not checked; the flow goes on to the list pull either way.
        setMediaManagerMode(true)

        val downloadedFiles = mutableListOf<DJIFileDownload>()

        val fileIndexes = filesToDownload.map { it.index }

        // If the list pull fails or finds none of the files, every requested file is reported as
        // failed and the last one is flagged final. The mapped result is discarded, since only the
        // callbacks matter.
        val filesToPull = pullMediaFileFromList(fileIndexes)?.takeIf { it.isNotEmpty() } ?: run {
            filesToDownload.mapIndexedNotNull { i, file ->
                onFileDownloaded?.onDownload(
                    DJIFileDownload(
                        downloadFile = file,
                        documentFile = null,
                        success = false,
                        finalFile = i == filesToDownload.size - 1
                    )
                )
            }

            // Disables the manager before the early return, as the normal path does at the end.
            setMediaManagerMode(false)
            return emptyList()
        }

        // Maps each requested file index to its position in the request, so pulled files come back
        // in the caller's order. For example, requested indexes [7, 3, 5] give {7→0, 3→1, 5→2},
        // and a pulled list [3, 5, 7] sorts to [7, 3, 5].
        val orderByIndex =
            filesToDownload.withIndex().associateBy({ it.value.index }, { it.index })

        // Each pulled file comes from the requested indexes, so its lookup finds a position. If an
        // index is requested twice, associateBy keeps its later position.
        val sortedFilesToPull = filesToPull.sortedBy { orderByIndex[it.fileIndex] }.toMutableList()
        // Stored on the instance so that cancelDownload and the final-file check in
        // downloadSingleFile see the same list.
        this.filesToPull = sortedFilesToPull

        // Suspends until every sorted file has been attempted.
        pullFilesFromDrone(
            isScopedStorage,
            sortedFilesToPull,
            filesToDownload,
            downloadedFiles,
            onFileDownloaded
        )
        this.filesToPull?.forEach { it.release() }
        setMediaManagerMode(false)

        return downloadedFiles
    }

    /**
     * Stops the current pull, then releases it and the pending list. Both stop callbacks are
     * empty, so this returns without waiting for the stop to finish.
     */
    fun cancelDownload() {
        currentlyDownloadingMedia?.stopPullOriginalMediaFileFromCamera(object :
            CommonCallbacks.CompletionCallback {
            override fun onSuccess() {

            }

            override fun onFailure(p0: IDJIError) {
            }
        })
        currentlyDownloadingMedia?.release()
        filesToPull?.forEach {
            it.release()
        }
    }

    /**
     * Files are handled strictly in sequence: each downloadSingleFile call suspends until its file
     * is done, so only one pull runs at a time. The caller resumes after the last file.
     */
    private suspend fun pullFilesFromDrone(
        isScopedStorage: Boolean,
        filesToPull: List<MediaFile>,
        filesToDownload: List<DownloadFile>,
        downloadedFiles: MutableList<DJIFileDownload>,
        onFileUpdate: OnFileUpdate?
    ) = suspendCancellableCoroutine<Unit> { continuation ->
        coroutineScope.launch(Dispatchers.IO) {
            filesToPull.forEachIndexed { index, file ->
                downloadSingleFile(
                    file,
                    index,
                    filesToDownload,
                    isScopedStorage,
                    downloadedFiles,
                    onFileUpdate
                )
            }

            continuation.resume(Unit)
        }
    }

    /**
     * Creates the output file, reports it as downloading, pulls the original with retries, records
     * the outcome, notifies onDownload and closes the stream.
     */
    suspend fun downloadSingleFile(
        fileToPull: MediaFile,
        index: Int,
        filesToDownload: List<DownloadFile>,
        isScopedStorage: Boolean,
        downloadedFiles: MutableList<DJIFileDownload>,
        onFileUpdate: OnFileUpdate?
    ) = suspendCancellableCoroutine<Unit> { continuation ->
        coroutineScope.launch(Dispatchers.IO) {
            // A pulled file that matches no requested index is skipped with no record or callback.
            val file = filesToDownload.firstOrNull { it.index == fileToPull.fileIndex } ?: run {
                continuation.resume(Unit)
                return@launch
            }

            val fileName = fileToPull.fileName
            // A new storage service is made for each file and closed once that file is done.
            val storageService: FileService = if (isScopedStorage) {
                ScopedStorageService(context)
            } else {
                InternalStorageService()
            }

            val mime = getMimeTypeFromMediaFile(fileToPull.fileType)
            // If createFile returns null, both values are null. The pull still runs with nothing
            // written, and the record's success flag stays false.
            val (documentFile, fileStream) = storageService.createFile(
                file.rootDirectory,
                file.subDirectories,
                fileName!!,
                mime
            ) ?: Pair(null, null)

            // The index is a position in the sorted pulled list. With 3 pulled files, index 2
            // is final.
            val isFinalFile = index >= (filesToPull?.size ?: filesToDownload.size) - 1
            // Success here means only that an output stream was opened; a successful pull returns
            // this same record unchanged.
            val download = DJIFileDownload(
                file,
                documentFile,
                fileStream != null,
                isFinalFile
            )
            onFileUpdate?.onDownloading(download)

            currentlyDownloadingMedia = fileToPull

            // Carries the last position reported by the failed attempt into the next one. For
            // example, if attempt one stops after position 4096, attempt two starts at 4096.
            var offset = 0L
            val fileDownload = try {
                // Allows at most DOWNLOAD_RETRY_LIMIT attempts (3), with DOWNLOAD_RETRY_DELAY
                // (2000 ms) between them.
                retry(
                    limitAttempts(DOWNLOAD_RETRY_LIMIT) +
                            constantDelay(DOWNLOAD_RETRY_DELAY)
                ) {
                    // The empty lambda discards progress values.
                    val (success, writtenBytes) = downloadOriginalMedia(
                        currentlyDownloadingMedia,
                        fileStream,
                        offset
                    ) { }

                    // Throwing makes retry run another attempt, until the limit is reached.
                    if (!success) {
                        offset = writtenBytes
                        throw Exception("Failed to download file")
                    }

                    // A close error is logged, but the file still counts as downloaded.
                    return@retry try {
                        fileStream?.close()
                        storageService.close()
                        download
                    } catch (e: IOException) {
                        Log.d(TAG, "onFinish: Failed to close steam: ${e.localizedMessage}")
                        download
                    }
                }
            } catch (e: Exception) {
                // Once the attempts run out, the file is recorded as failed, with the same final
                // flag.
                Log.d(TAG, "downloadSingleFile: Failed to download file after 3 tries.")
                DJIFileDownload(file, documentFile, false, isFinalFile)
            }

            downloadedFiles.add(fileDownload)
            // onDownload is launched separately, so the next file can start without waiting for
            // the callback.
            coroutineScope.launch(Dispatchers.IO) {
                onFileUpdate?.onDownload(fileDownload)
            }
            // The stream and service are closed again whatever the outcome; on the failure path,
            // this is their only close.
            try {
                fileStream?.close()
                storageService.close()
            } catch (e: IOException) {
                Log.d(TAG, "onFinish: Failed to close steam: ${e.localizedMessage}")
            }

            continuation.resume(Unit)
        }
    }

    /**
     * Resolves to (success, position). Success is true only when onFinish arrives and no write has
     * failed. The position is the last one written, or the given offset if nothing was written.
     */
    suspend fun downloadOriginalMedia(
        fileToPull: MediaFile?,
        fileStream: FileOutputStream?,
        offset: Long,
        progressCallback: (progress: Float) -> Unit
    ): Pair<Boolean, Long> = suspendCancellableCoroutine { continuation ->
        var lastUpdatedPosition = offset
        var writeFailed = false

        fileToPull?.pullOriginalMediaFileFromCamera(offset, object : MediaFileDownloadListener {
            override fun onStart() {

            }

            override fun onProgress(total: Long, current: Long) {
                // For example, 50 of 200 gives 0.25. A total of 0 yields NaN or Infinity from the
                // float division.
                val progress = (current.toFloat()) / total
                progressCallback(progress)
            }

            override fun onRealtimeDataUpdate(bytes: ByteArray?, p1: Long) {
                // After one write fails, later chunks are dropped so no gapped data is appended;
                // the failure is reported when the pull ends.
                if (writeFailed) return
                try {
                    fileStream?.write(bytes)
                    fileStream?.flush()
                    // This value becomes the start offset if the next attempt resumes.
                    lastUpdatedPosition = p1

                } catch (e: Exception) {
                    writeFailed = true
                    Log.d(TAG, "onRealtimeDataUpdate: Failed to write bytes to file: ${e.localizedMessage}")
                }
            }

            // Reports failure if any write failed, even though the camera finished sending.
            override fun onFinish() {
                if (continuation.isActive) {
                    continuation.resume(Pair(!writeFailed, lastUpdatedPosition))
                }
            }

            // The last written position is returned, so a retry can resume from it.
            override fun onFailure(error: IDJIError?) {
                if (continuation.isActive) {
                    Log.d(TAG, "downloadOriginalMedia: onFailure: Error downloading file: ${error?.description()}")
                    continuation.resume(Pair(false, lastUpdatedPosition))
                }
            }
        })
    }

    /**
     * Resolves to null if the SDK pull fails, or empty when nothing was requested. For example,
     * indexes [7, 3, 5] give a start index of 7 and a count of 7 − 3 + 1 = 5.
     */
    suspend fun pullMediaFileFromList(filesToDownload: List<Int>): List<MediaFile>? =
        suspendCancellableCoroutine { continuation ->
            // An empty request has no run to pull and gets no files.
            if (filesToDownload.isEmpty()) return@suspendCancellableCoroutine continuation.resume(emptyList())
            // The whole run from the highest index down, so files that are not neighbours come too.
            val param = PullMediaFileListParam.Builder().mediaFileIndex(filesToDownload.max())
                .count(filesToDownload.max() - filesToDownload.min() + 1)
                .filter(MediaFileFilter.ALL)
                .build()

            MediaManager.getInstance()
                .pullMediaFileListFromCamera(param, object : CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        if (continuation.isActive) {
                            // Only the requested files of the pulled run.
                            continuation.resume(
                                MediaManager.getInstance().mediaFileListData.data.filter { it.fileIndex in filesToDownload }
                            )
                        }
                    }

                    override fun onFailure(error: IDJIError) {
                        Log.d(TAG, "onFailure: Pull media failure: ${error.description()}")
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }
                })
        }

    /**
     * JPEG, TIFF, MP4 and MOV get a MIME string; any other type gets an empty string.
     */
    fun getMimeTypeFromMediaFile(type: MediaFileType): String {
        return when (type) {
            MediaFileType.JPEG -> "image/jpg"
            MediaFileType.TIFF -> "image/tiff"
            MediaFileType.MP4 -> "video/mp4"
            MediaFileType.MOV -> "video/quicktime"
            else -> ""
        }
    }

    /**
     * Returns only whether the pull succeeded. Read the resulting list through mediaData. With
     * no lastIndex, no start index is set.
     */
    suspend fun pullMediaFileListPaginated(
        lastIndex: Int?,
        count: Int,
        fileFilter: MimeFilter,
        orderType: DateFilter
    ): Boolean {
        // Each filter and order value from the app maps to exactly one SDK value.
        return suspendCancellableCoroutine { continuation ->
            val filter = when (fileFilter) {
                MimeFilter.ALL -> MediaFileFilter.ALL
                MimeFilter.PHOTOS -> MediaFileFilter.PHOTO
                MimeFilter.VIDEOS -> MediaFileFilter.VIDEO
            }

            val type = when (orderType) {
                DateFilter.OLD_NEW -> FileListRequestTimeOrderType.OLD_FIRST
                DateFilter.NEW_OLD -> FileListRequestTimeOrderType.NEW_FIRST
            }

            val builder = PullMediaFileListParam.Builder()
            // When lastIndex is set, the pull starts from that index, so paging can go on from the
            // previous page's last file.
            lastIndex?.let {
                builder.mediaFileIndex(it)
            }
            builder.count(count)
            builder.filter(filter)
            builder.orderType(type)
            val param = builder.build()

            MediaManager.getInstance()
                .pullMediaFileListFromCamera(param, object : CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        if (continuation.isActive) {
                            continuation.resume(true)
                        }
                    }

                    override fun onFailure(error: IDJIError) {
                        if (continuation.isActive) {
                            Log.d(
                                TAG,
                                "onFailure: Failed to pull media file list: ${error.description()}"
                            )
                            continuation.resume(false)
                        }
                    }
                })
        }
    }

    /**
     * Read fresh from the singleton each time, so it shows the result of the latest list pull,
     * whichever method made it.
     */
    val mediaData: MediaFileListData get() {
        return MediaManager.getInstance().mediaFileListData
    }

    /**
     * Resolves to whatever saveToFile returns for the given path, or to null if the pull fails or
     * no bitmap is delivered.
     */
    suspend fun downloadThumbnail(mediaFile: MediaFile, path: String): String? =
        suspendCancellableCoroutine { continuation ->

            mediaFile.pullThumbnailFromCamera(object :
                CommonCallbacks.CompletionCallbackWithParam<Bitmap> {
                override fun onSuccess(p0: Bitmap?) {
                    if (continuation.isActive) {
                        continuation.resume(
                            p0?.let { saveToFile(it, path) }
                        )
                    }
                }

                override fun onFailure(p0: IDJIError) {
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }
            })
        }

    /**
     * Resolves to true when the SDK reports success and to false on failure, with the error
     * logged.
     */
    suspend fun deleteMediaFiles(mediaFiles: List<MediaFile>): Boolean = suspendCancellableCoroutine {
        continuation ->
        MediaManager.getInstance().deleteMediaFiles(mediaFiles, object : CommonCallbacks.CompletionCallback {
            override fun onSuccess() {
                if (continuation.isActive) {
                    continuation.resume(true)
                }
            }

            override fun onFailure(error: IDJIError) {
                if (continuation.isActive) {
                    Log.d(TAG, "onFailure: failed to delete media files: $error")
                    continuation.resume(false)
                }
            }
        })
    }

    /**
     * True enables the manager and false disables it; the call resolves to whether the SDK
     * callback reported success.
     */
    suspend fun setMediaManagerMode(mode: Boolean): Boolean =
        suspendCancellableCoroutine { continuation ->
            if (mode) {
                MediaManager.getInstance()
                    .enable(object : CommonCallbacks.CompletionCallback {
                        override fun onSuccess() {
                            if (continuation.isActive) {
                                continuation.resume(true)
                            }
                        }

                        override fun onFailure(p0: IDJIError) {
                            if (continuation.isActive) {
                                continuation.resume(false)
                            }
                        }
                    })
            } else {
                MediaManager.getInstance()
                    .disable(object : CommonCallbacks.CompletionCallback {
                        override fun onSuccess() {
                            if (continuation.isActive) {
                                continuation.resume(true)
                            }
                        }

                        override fun onFailure(p0: IDJIError) {
                            if (continuation.isActive) {
                                Log.d(TAG, "onFailure: Failed to disable media manager")
                                continuation.resume(false)
                            }
                        }
                    })
            }
        }

    companion object {
        private const val TAG = "DJIMediaManager"
        /**
         * The maximum number of attempts per file in downloadSingleFile, counting the first.
         */
        private const val DOWNLOAD_RETRY_LIMIT = 3
        /**
         * The pause in milliseconds between those attempts.
         */
        private const val DOWNLOAD_RETRY_DELAY = 2000L
    }
}
