package ai.evtalix.msdk.utils.audio.encoders

import ai.evtalix.msdk.utils.audio.AudioProgressListener
import io.github.jaredmdobson.concentus.OpusApplication
import io.github.jaredmdobson.concentus.OpusEncoder
import java.io.DataOutputStream
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Encodes 16-bit little-endian mono PCM at 16 kHz into "[EncoderData.saveDirectory]/[EncoderData.fileName].opus":
 * 20 ms Opus packets, each written as a 2-byte big-endian length followed by the packet. Progress
 * is reported per packet in bytes of PCM read.
 */
class EvtalixOpusEncoder(private val progressListener: AudioProgressListener? = null) : IEncoder {

    @Volatile
    private var canceled = false

    override suspend fun encode(data: EncoderData): String? = withContext(Dispatchers.IO) {
        canceled = false
        val input = File(data.inputFilePath)
        val output = File(data.saveDirectory, "${data.fileName}.opus")
        try {
            output.parentFile?.mkdirs()
            val opus = PacketWriter(DataOutputStream(output.outputStream().buffered()))
            val total = input.length()
            var read = 0L
            val frame = ByteArray(FRAME_BYTES)
            input.inputStream().buffered().use { pcm ->
                opus.use {
                    while (!canceled) {
                        val count = pcm.readFrame(frame)
                        if (count <= 0) break
                        opus.write(frame)
                        read += count
                        progressListener?.onProgressUpdate(read, total)
                    }
                }
            }
            if (canceled) null else output.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }.also { if (it == null) output.delete() }
    }

    override fun cancel() {
        canceled = true
    }

    /**
     * Encodes whole frames of PCM bytes into [out] and returns each framed packet (length and
     * packet), as it is written to the file.
     */
    class PacketWriter(private val out: DataOutputStream) : AutoCloseable {
        private val codec = OpusEncoder(SAMPLE_RATE, 1, OpusApplication.OPUS_APPLICATION_VOIP)
        private val samples = ShortArray(FRAME_SAMPLES)
        private val packet = ByteArray(MAX_PACKET)

        fun write(frame: ByteArray): ByteArray {
            for (i in samples.indices) {
                samples[i] = ((frame[2 * i].toInt() and 0xFF) or (frame[2 * i + 1].toInt() shl 8)).toShort()
            }
            val length = codec.encode(samples, 0, FRAME_SAMPLES, packet, 0, MAX_PACKET)
            val framed = ByteArray(length + 2)
            framed[0] = (length shr 8).toByte()
            framed[1] = length.toByte()
            packet.copyInto(framed, 2, 0, length)
            out.write(framed)
            return framed
        }

        override fun close() = out.close()
    }

    companion object {
        const val SAMPLE_RATE = 16000
        const val FRAME_SAMPLES = SAMPLE_RATE / 50
        const val FRAME_BYTES = FRAME_SAMPLES * 2
        private const val MAX_PACKET = 1275

        /**
         * Fills [frame] from the stream; a short last frame is padded with silence. Returns the
         * bytes read (0 at the end).
         */
        fun InputStream.readFrame(frame: ByteArray): Int {
            var count = 0
            while (count < frame.size) {
                val n = read(frame, count, frame.size - count)
                if (n < 0) break
                count += n
            }
            frame.fill(0, count, frame.size)
            return count
        }
    }
}
