package ai.evtalix.aircontrol2.util.audio.decoders

import android.content.Context
import android.net.Uri

/** Turns an audio file into raw PCM. */
interface IDecoder {
    /**
     * Decodes [inputUri] into "[tempDirectory]/[fileName].pcm" and returns that path, or null when
     * decoding fails or is cancelled.
     */
    suspend fun decode(context: Context, inputUri: Uri, tempDirectory: String, fileName: String): String?

    fun cancel()
}
