package ai.evtalix.aircontrol2.feature.megaphone.model

object MegaphoneConstants {
    /** Audio types offered when importing a clip; each has a decoder in DecoderFactory. */
    val validMimeTypes = arrayOf("audio/mpeg")
}
