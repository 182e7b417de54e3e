package ai.evtalix.aircontrol2.util.audio.decoders

object DecoderFactory {
    /** A decoder for the MIME type, or null when the type is not supported. */
    fun getDecoder(mimeType: String?): IDecoder? = when (mimeType) {
        "audio/mpeg", "audio/mp3" -> MP3Decoder()
        else -> null
    }
}
