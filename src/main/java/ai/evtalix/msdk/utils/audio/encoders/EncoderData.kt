package ai.evtalix.msdk.utils.audio.encoders

/**
 * The PCM file to encode, and the directory and base name (no extension) of the encoded file.
 */
data class EncoderData(
    val inputFilePath: String,
    val saveDirectory: String,
    val fileName: String
)
