/*
 * Decodes an audio file to a raw PCM file on the IO dispatcher. One loop feeds MediaExtractor
 * samples into a MediaCodec and writes each output buffer to the file, until end of stream or
 * cancel. Failure or cancel returns null and deletes the partial file.
 */
package ai.evtalix.aircontrol2.util.audio.decoders

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Decodes the first audio track with the platform's MediaExtractor and MediaCodec into 16-bit
 * little-endian PCM at the track's own sample rate and channel count.
 */
class MP3Decoder : IDecoder {
    /**
     * Volatile because cancel is called from a different thread than the decode loop, which checks
     * the flag once per pass.
     */
    @Volatile
    private var canceled = false

    override suspend fun decode(context: Context, inputUri: Uri, tempDirectory: String, fileName: String): String? =
        withContext(Dispatchers.IO) {
            canceled = false
            val output = File(tempDirectory, "$fileName.pcm")
            val extractor = MediaExtractor()
            var codec: MediaCodec? = null
            try {
                extractor.setDataSource(context, inputUri, null)
                // Picks the first track with an "audio/" MIME type; if there is none, null is
                // returned before the file is created.
                val track = (0 until extractor.trackCount).firstOrNull {
                    extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
                } ?: return@withContext null
                extractor.selectTrack(track)
                val format = extractor.getTrackFormat(track)
                codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
                codec.configure(format, null, null, 0)
                codec.start()
                output.parentFile?.mkdirs()
                output.outputStream().buffered().use { out ->
                    val info = MediaCodec.BufferInfo()
                    var inputDone = false
                    // Input and output are both served in each pass so the codec's buffers keep
                    // draining; each dequeue waits at most 10 ms.
                    while (!canceled) {
                        if (!inputDone) {
                            val inIndex = codec.dequeueInputBuffer(TIMEOUT_US)
                            if (inIndex >= 0) {
                                val size = extractor.readSampleData(codec.getInputBuffer(inIndex)!!, 0)
                                // A negative size means no samples are left, so one empty
                                // end-of-stream buffer is queued and input stops.
                                if (size < 0) {
                                    codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                    inputDone = true
                                } else {
                                    codec.queueInputBuffer(inIndex, 0, size, extractor.sampleTime, 0)
                                    extractor.advance()
                                }
                            }
                        }
                        val outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US)
                        if (outIndex >= 0) {
                            val buffer = codec.getOutputBuffer(outIndex)!!
                            // info.size can be zero on the end-of-stream buffer, in which case
                            // nothing is written before the break.
                            val chunk = ByteArray(info.size)
                            buffer.position(info.offset)
                            buffer.get(chunk)
                            out.write(chunk)
                            codec.releaseOutputBuffer(outIndex, false)
                            if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                        }
                    }
                }
                // A cancelled run gives null, which the elvis below turns into deleting the
                // partial file.
                if (canceled) null else output.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } finally {
                // stop sits in runCatching so that release still runs when the codec never
                // started.
                codec?.run { runCatching { stop() }; release() }
                extractor.release()
            } ?: null.also { output.delete() }
        }

    override fun cancel() {
        canceled = true
    }

    private companion object {
        const val TIMEOUT_US = 10_000L
    }
}
