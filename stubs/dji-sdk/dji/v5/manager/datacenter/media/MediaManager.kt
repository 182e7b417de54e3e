// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.datacenter.media

import dji.sdk.keyvalue.value.camera.MediaFileType
import dji.sdk.keyvalue.value.file.FileListRequestTimeOrderType
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.standin.StandInAircraft
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The camera's SD card: its files (numbered in the order they were made) and their contents, listed
 * page by page, deleted, and a video played back.
 */
class MediaManager private constructor() {
    private val card = LinkedHashMap<Int, Pair<MediaFile, ByteArray>>()
    private val playListeners = CopyOnWriteArrayList<VideoPlayStateListener>()
    private var playStatus = VideoPlayStatus(0.0, VideoPlayState.IDLE)

    @Volatile var mediaFileListData = MediaFileListData(emptyList())
        private set

    fun enable(callback: CommonCallbacks.CompletionCallback) = callback.onSuccess()

    fun disable(callback: CommonCallbacks.CompletionCallback) = callback.onSuccess()

    /** Fills [mediaFileListData] with the page [param] asks for, then answers. */
    fun pullMediaFileListFromCamera(param: PullMediaFileListParam, callback: CommonCallbacks.CompletionCallback) {
        StandInAircraft.unplugged()?.let { return callback.onFailure(it) }
        val oldFirst = param.orderType == FileListRequestTimeOrderType.OLD_FIRST
        val files = files()
            .filter { param.filter == MediaFileFilter.ALL || (it.fileType in VIDEOS) == (param.filter == MediaFileFilter.VIDEO) }
            .let { if (oldFirst) it else it.reversed() }
        val start = if (param.mediaFileIndex < 0) 0
        else files.indexOfFirst { if (oldFirst) it.fileIndex >= param.mediaFileIndex else it.fileIndex <= param.mediaFileIndex }
            .let { if (it < 0) files.size else it }
        mediaFileListData = MediaFileListData(files.drop(start).let { if (param.count > 0) it.take(param.count) else it })
        callback.onSuccess()
    }

    /** Deletes the files, or none of them when one is not on the card. */
    fun deleteMediaFiles(files: List<MediaFile>, callback: CommonCallbacks.CompletionCallback) {
        val indexes = files.map { it.fileIndex }
        val deleted = synchronized(card) { card.keys.containsAll(indexes).also { if (it) card.keys.removeAll(indexes.toSet()) } }
        if (deleted) callback.onSuccess() else callback.onFailure(IDJIError.of("FILE_NOT_FOUND", "Not on the SD card: $indexes"))
    }

    fun addVideoPlayStateListener(listener: VideoPlayStateListener) {
        playListeners += listener
    }

    fun removeAllVideoPlayStateListener() = playListeners.clear()

    fun seekVideo(position: Int, callback: CommonCallbacks.CompletionCallback) = play(position.toDouble(), playStatus.state, callback)

    fun pauseVideo(callback: CommonCallbacks.CompletionCallback) = play(playStatus.playingPosition, VideoPlayState.PAUSED, callback)

    fun resumeVideo(callback: CommonCallbacks.CompletionCallback) = play(playStatus.playingPosition, VideoPlayState.PLAYING, callback)

    fun stopVideo(callback: CommonCallbacks.CompletionCallback) = play(0.0, VideoPlayState.STOPPED, callback)

    private fun play(position: Double, state: VideoPlayState, callback: CommonCallbacks.CompletionCallback) {
        val status = VideoPlayStatus(position, state).also { playStatus = it }
        callback.onSuccess()
        playListeners.forEach { it.onUpdate(status) }
    }

    /** The file's bytes; none while the aircraft is unplugged. */
    internal fun contentOf(index: Int): ByteArray? = if (!StandInAircraft.isConnected) null else synchronized(card) { card[index]?.second }

    internal fun files(): List<MediaFile> = synchronized(card) { card.values.map { it.first } }

    /** Formatting: every file leaves the card. */
    internal fun format() = synchronized(card) { card.clear() }

    /** Puts a file on the card under the next free number. */
    internal fun add(file: MediaFile, bytes: ByteArray): MediaFile = synchronized(card) {
        file.fileIndex = (card.keys.maxOrNull() ?: 0) + 1
        file.fileSize = bytes.size.toLong()
        card[file.fileIndex] = file to bytes
        file
    }

    companion object {
        private val VIDEOS = setOf(MediaFileType.MOV, MediaFileType.MP4)
        @Volatile private var instance = MediaManager()

        @JvmStatic
        fun getInstance() = instance

        /** Starts afresh, as a newly connected aircraft (see StandInAircraft.reset). */
        internal fun reset() {
            instance = MediaManager()
        }
    }
}
