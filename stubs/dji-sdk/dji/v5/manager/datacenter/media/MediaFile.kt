// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.datacenter.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import dji.sdk.keyvalue.value.camera.DateTime
import dji.sdk.keyvalue.value.camera.MediaFileType
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import java.io.Serializable

/** A file on the camera's SD card, known by its [fileIndex]; its contents are pulled from the card. */
class MediaFile : Serializable {
    var fileIndex = 0
    var fileName = ""
    var fileType = MediaFileType.UNKNOWN
    var fileSize = 0L
    var date: DateTime? = null
    /** Length of a video in milliseconds. */
    var duration: Long? = null
    var dirIndex = 0
    var fileGroupIndex = 0
    @Transient @Volatile private var stopped = false

    fun release() {}

    fun pullThumbnailFromCamera(callback: CommonCallbacks.CompletionCallbackWithParam<Bitmap>) = pullImage(160, 120, callback)

    fun pullPreviewFromCamera(callback: CommonCallbacks.CompletionCallbackWithParam<Bitmap>) = pullImage(960, 720, callback)

    /**
     * Sends the file's bytes from [offset] on, in chunks: each chunk with the position reached, then
     * the progress. A stop between chunks ends the download as failed.
     */
    fun pullOriginalMediaFileFromCamera(offset: Long, listener: MediaFileDownloadListener) {
        val bytes = MediaManager.getInstance().contentOf(fileIndex) ?: return listener.onFailure(missing())
        stopped = false
        listener.onStart()
        var position = offset.coerceIn(0, bytes.size.toLong()).toInt()
        while (position < bytes.size) {
            if (stopped) return listener.onFailure(IDJIError.of("DOWNLOAD_STOPPED", "Download of $fileName stopped"))
            val end = minOf(position + CHUNK, bytes.size)
            listener.onRealtimeDataUpdate(bytes.copyOfRange(position, end), end.toLong())
            listener.onProgress(bytes.size.toLong(), end.toLong())
            position = end
        }
        listener.onFinish()
    }

    fun stopPullOriginalMediaFileFromCamera(callback: CommonCallbacks.CompletionCallback) {
        stopped = true
        callback.onSuccess()
    }

    /** The picture scaled to [width] x [height]; a file that is no picture (a video) shows one colour of its own. */
    private fun pullImage(width: Int, height: Int, callback: CommonCallbacks.CompletionCallbackWithParam<Bitmap>) {
        val bytes = MediaManager.getInstance().contentOf(fileIndex) ?: return callback.onFailure(missing())
        val picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        callback.onSuccess(
            picture?.let { Bitmap.createScaledBitmap(it, width, height, true) }
                ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                    eraseColor(Color.HSVToColor(floatArrayOf(fileIndex * 47 % 360f, 0.5f, 0.8f)))
                }
        )
    }

    private fun missing() = IDJIError.of("FILE_NOT_FOUND", "No file $fileIndex on the SD card")

    private companion object {
        const val CHUNK = 64 * 1024
    }
}
