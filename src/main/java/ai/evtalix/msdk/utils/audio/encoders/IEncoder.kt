package ai.evtalix.msdk.utils.audio.encoders

/** Turns raw PCM into an encoded audio file. */
interface IEncoder {
    /**
     * Returns the encoded file's path, or null when encoding fails or is cancelled.
     */
    suspend fun encode(data: EncoderData): String?

    fun cancel()
}
