// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.aircraft.megaphone

import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import java.io.ByteArrayOutputStream
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The megaphone on the stand-in aircraft. It keeps the audio it was given (a pushed file, or the
 * real-time data sent up to its end) and plays it; each change of status goes to the info listeners.
 */
class MegaphoneManager private constructor() {
    private val listeners = CopyOnWriteArrayList<MegaphoneInfoListener>()
    @Volatile private var cancelled = false
    private var realTime: ByteArrayOutputStream? = null

    /** The audio the megaphone holds: the last file pushed or the last real-time recording. */
    @Volatile internal var audio: ByteArray? = null
        private set
    @Volatile private var status = MegaphoneStatus.IDEL
        private set(value) {
            field = value
            val info = MegaphoneInfo(value)
            listeners.forEach { it.onUpdateMegaphoneInfo(info) }
        }

    fun init() {}

    fun addMegaphoneInfoListener(listener: MegaphoneInfoListener) {
        listeners += listener
        listener.onUpdateMegaphoneInfo(MegaphoneInfo(status))
    }

    fun removeMegaphoneInfoListener(listener: MegaphoneInfoListener) {
        listeners -= listener
    }

    /** Sends the file to the megaphone in steps of 20 %; a cancel between steps ends it as failed. */
    fun startPushingFileToMegaphone(info: FileInfo, callback: CommonCallbacks.CompletionCallbackWithProgress<Int>) {
        val bytes = info.data ?: info.file?.takeIf { it.isFile }?.readBytes()
            ?: return callback.onFailure(IDJIError.of("FILE_NOT_FOUND", "No audio file at ${info.file}"))
        cancelled = false
        status = MegaphoneStatus.IN_TRANSMISSION
        for (progress in 0..100 step 20) {
            if (cancelled) {
                status = MegaphoneStatus.IDEL
                return callback.onFailure(IDJIError.of("CANCELED", "Upload cancelled"))
            }
            callback.onProgressUpdate(progress)
        }
        audio = bytes
        status = MegaphoneStatus.IDEL
        callback.onSuccess()
    }

    fun cancelPushingFileToMegaphone(callback: CommonCallbacks.CompletionCallback) {
        cancelled = true
        callback.onSuccess()
    }

    fun startPlay(callback: CommonCallbacks.CompletionCallback) {
        if (audio == null) return callback.onFailure(IDJIError.of("NO_AUDIO", "The megaphone holds no audio"))
        status = MegaphoneStatus.PLAYING
        callback.onSuccess()
    }

    fun stopPlay(callback: CommonCallbacks.CompletionCallback) {
        if (status == MegaphoneStatus.PLAYING) status = MegaphoneStatus.IDEL
        callback.onSuccess()
    }

    /** Volume in percent (0-100); the play mode and the volume are kept as set. */
    @Volatile var volume = 50
        private set
    @Volatile var playMode = PlayMode.SINGLE
        private set

    fun setVolume(volume: Int, callback: CommonCallbacks.CompletionCallback) {
        if (volume !in 0..100) return callback.onFailure(IDJIError.of("INVALID_PARAM", "Volume $volume out of 0-100"))
        this.volume = volume
        callback.onSuccess()
    }

    fun setPlayMode(mode: PlayMode, callback: CommonCallbacks.CompletionCallback) {
        playMode = mode
        callback.onSuccess()
    }

    fun setWorkMode(mode: WorkMode, callback: CommonCallbacks.CompletionCallback) = callback.onSuccess()

    fun setMegaphoneIndex(index: MegaphoneIndex, callback: CommonCallbacks.CompletionCallback) = callback.onSuccess()

    fun startRealTimeTransmission(callback: CommonCallbacks.CompletionCallback) {
        synchronized(this) { realTime = ByteArrayOutputStream() }
        status = MegaphoneStatus.IN_TRANSMISSION
        callback.onSuccess()
    }

    fun sendRealTimeDataToMegaphone(data: ByteArray, size: Int, callback: CommonCallbacks.CompletionCallback) {
        val sent = synchronized(this) { realTime?.write(data, 0, size) != null }
        if (sent) callback.onSuccess() else callback.onFailure(IDJIError.of("NOT_TRANSMITTING", "Real-time transmission is not started"))
    }

    fun appendEOFToRealTimeData(callback: CommonCallbacks.CompletionCallback) {
        val recorded = synchronized(this) { realTime?.toByteArray().also { realTime = null } }
            ?: return callback.onFailure(IDJIError.of("NOT_TRANSMITTING", "Real-time transmission is not started"))
        audio = recorded
        status = MegaphoneStatus.IDEL
        callback.onSuccess()
    }

    companion object {
        @Volatile private var instance = MegaphoneManager()

        @JvmStatic
        fun getInstance() = instance

        /** Starts afresh, as a newly connected aircraft (see StandInAircraft.reset). */
        internal fun reset() {
            instance = MegaphoneManager()
        }
    }
}
