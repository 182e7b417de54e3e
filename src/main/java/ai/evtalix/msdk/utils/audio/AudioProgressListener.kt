package ai.evtalix.msdk.utils.audio

/**
 * Told how many bytes of the input have been processed so far, out of the whole.
 */
interface AudioProgressListener {
    fun onProgressUpdate(bytesRead: Long, totalBytes: Long)
}
