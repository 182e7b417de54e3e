package ai.evtalix.msdk.ui.dji.megaphone.settings.voice.encoders

import ai.evtalix.msdk.utils.audio.encoders.EvtalixOpusEncoder
import ai.evtalix.msdk.utils.audio.encoders.EvtalixOpusEncoder.Companion.FRAME_BYTES
import ai.evtalix.msdk.utils.audio.encoders.EvtalixOpusEncoder.Companion.SAMPLE_RATE
import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import dji.v5.common.recorder.EncodedDataCallback
import java.io.DataOutputStream
import java.io.File
import java.io.RandomAccessFile

/**
 * Records the microphone (16 kHz mono PCM) into a WAV file at [rawFilePath] for local playback and,
 * frame by frame, into an Opus file at [encodedFilePath]; each encoded packet also goes to
 * [encodedDataCallback] as it is made. Building it opens the microphone, which throws when the
 * microphone can't be had.
 */
@SuppressLint("MissingPermission")
class MegaphoneAudioHandler(
    private val encodedDataCallback: EncodedDataCallback,
    private val rawFilePath: String,
    private val encodedFilePath: String
) {
    private val audioRecord = AudioRecord(
        MediaRecorder.AudioSource.MIC,
        SAMPLE_RATE,
        AudioFormat.CHANNEL_IN_MONO,
        AudioFormat.ENCODING_PCM_16BIT,
        maxOf(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), FRAME_BYTES * 4)
    ).also { check(it.state == AudioRecord.STATE_INITIALIZED) { "Microphone not available" } }

    @Volatile
    private var recording = false
    private var thread: Thread? = null

    fun startRecording() {
        recording = true
        audioRecord.startRecording()
        thread = Thread {
            val frame = ByteArray(FRAME_BYTES)
            RandomAccessFile(File(rawFilePath), "rw").use { wav ->
                wav.setLength(0)
                wav.write(ByteArray(WAV_HEADER_BYTES))
                EvtalixOpusEncoder.PacketWriter(DataOutputStream(File(encodedFilePath).outputStream().buffered())).use { opus ->
                    while (recording) {
                        var count = 0
                        while (recording && count < FRAME_BYTES) {
                            val n = audioRecord.read(frame, count, FRAME_BYTES - count)
                            if (n <= 0) break
                            count += n
                        }
                        if (count == 0) continue
                        frame.fill(0, count, FRAME_BYTES)
                        wav.write(frame, 0, count)
                        val packet = opus.write(frame)
                        encodedDataCallback.onAudioEncodedCallback(packet, packet.size)
                    }
                }
                writeWavHeader(wav, (wav.length() - WAV_HEADER_BYTES).toInt())
            }
        }.apply { start() }
    }

    /**
     * Stops the microphone and waits until both files are complete.
     */
    fun stopRecording() {
        recording = false
        runCatching { audioRecord.stop() }
        thread?.join()
        thread = null
        audioRecord.release()
    }

    /** The 44-byte RIFF header of 16-bit mono PCM at [SAMPLE_RATE] holding [dataBytes]. */
    private fun writeWavHeader(wav: RandomAccessFile, dataBytes: Int) {
        fun Int.le(bytes: Int) = ByteArray(bytes) { (this shr (8 * it)).toByte() }
        wav.seek(0)
        wav.write("RIFF".toByteArray() + (36 + dataBytes).le(4) + "WAVEfmt ".toByteArray() + 16.le(4) + 1.le(2) + 1.le(2) +
            SAMPLE_RATE.le(4) + (SAMPLE_RATE * 2).le(4) + 2.le(2) + 16.le(2) + "data".toByteArray() + dataBytes.le(4))
    }

    private companion object {
        const val WAV_HEADER_BYTES = 44
    }
}
