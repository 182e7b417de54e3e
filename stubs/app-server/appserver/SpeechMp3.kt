// Part of the stand-in for Google Cloud's text-to-speech: writes the "speech" as an MPEG-1 Layer III
// stream (48 kHz mono, 64 kbit/s) that any MP3 decoder reads: a tone for each letter or digit, its pitch
// from the character, and silence for the other characters, about 72 ms a character at speaking rate 1.
package appserver

import java.io.ByteArrayOutputStream
import kotlin.math.roundToInt

private const val FRAME_BYTES = 192 // 144 * 64000 / 48000
private const val GLOBAL_GAIN = 204L // a tone at about a third of full scale

internal fun speechMp3(text: String, speakingRate: Double): ByteArray {
    val framesPerCharacter = (3 / speakingRate).roundToInt().coerceAtLeast(1)
    val stream = ByteArrayOutputStream()
    for (character in text) {
        // Spectral lines 6..25 of 576 are 270..1080 Hz.
        val line = if (character.isLetterOrDigit()) 6 + character.lowercaseChar().code % 20 else null
        repeat(framesPerCharacter) { stream.write(mp3Frame(line)) }
    }
    return stream.toByteArray()
}

/** One frame whose two granules hold the single spectral line [line] at value 1, or silence. */
private fun mp3Frame(line: Int?): ByteArray {
    val bits = BitWriter(FRAME_BYTES)
    bits.put(0xFFFB54C0, 32) // sync, MPEG-1, Layer III, no CRC, 64 kbit/s, 48 kHz, not padded, mono
    bits.put(0, 18) // main_data_begin (no bit reservoir), private bits, scfsi
    // Huffman table 1 codes the pairs up to the line: (0,0) = 1, (1,0) = 01, (0,1) = 001, each
    // non-zero value followed by its sign bit (0: positive).
    val pairs = if (line == null) 0 else line / 2 + 1
    val huffmanBits = if (line == null) 0 else pairs - 1 + if (line % 2 == 0) 3 else 4
    repeat(2) {
        bits.put(huffmanBits.toLong(), 12) // part2_3_length: no scale factors (scalefac_compress 0)
        bits.put(pairs.toLong(), 9) // big_values
        bits.put(GLOBAL_GAIN, 8)
        bits.put(0, 5) // scalefac_compress, window_switching_flag (long blocks)
        bits.put(0b000010000100001, 15) // table_select 1, 1, 1
        bits.put(0, 10) // region0_count, region1_count, preflag, scalefac_scale, count1table_select
    }
    repeat(2) {
        if (line != null) {
            repeat(pairs - 1) { bits.put(1, 1) }
            if (line % 2 == 0) bits.put(0b010, 3) else bits.put(0b0010, 4)
        }
    }
    return bits.bytes
}

private class BitWriter(size: Int) {
    val bytes = ByteArray(size)
    private var position = 0

    fun put(value: Long, count: Int) {
        for (bit in count - 1 downTo 0) {
            if ((value shr bit) and 1L == 1L) {
                bytes[position / 8] = (bytes[position / 8].toInt() or (0x80 ushr (position % 8))).toByte()
            }
            position++
        }
    }
}
