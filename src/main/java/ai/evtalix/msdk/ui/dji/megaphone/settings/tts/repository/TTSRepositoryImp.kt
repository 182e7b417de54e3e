/*
 * Converts text into an Opus-encoded audio file through a fixed pipeline: request MP3 speech from
 * the Google Cloud Text-to-Speech API, Base64-decode the returned audio into an .mp3 file, decode
 * that to PCM, then encode the PCM to Opus. getTTS runs the stages in that order, each stage's
 * file feeding the next, and notifies the listener before each stage. Every stage file is named
 * from the same outputPath and fileName. Failures other than coroutine cancellation give a null
 * result instead of an exception.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings.tts.repository

import ai.evtalix.aircontrol2.services.api.GoogleApiService
import ai.evtalix.aircontrol2.services.api.google_cloud.AudioConfig
import ai.evtalix.aircontrol2.services.api.google_cloud.TextToSpeechBody
import ai.evtalix.aircontrol2.services.api.google_cloud.TextToSpeechInput
import ai.evtalix.aircontrol2.services.api.google_cloud.TextToSpeechResponse
import ai.evtalix.aircontrol2.services.api.google_cloud.VoiceParameters
import ai.evtalix.aircontrol2.util.audio.decoders.MP3Decoder
import ai.evtalix.msdk.ui.dji.megaphone.settings.tts.repository.model.GetTTSListener
import ai.evtalix.msdk.ui.dji.megaphone.settings.tts.repository.model.TextToSpeechStep
import ai.evtalix.msdk.utils.audio.encoders.EvtalixOpusEncoder
import ai.evtalix.msdk.utils.audio.encoders.EncoderData
import android.content.Context
import android.net.Uri
import android.util.Base64
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

class TTSRepositoryImp(

    private val context: Context,
    private val googleApiService: GoogleApiService
): TTSRepository {

    /**
     * Returns the Opus file, or null if synthesis fails, PCM decoding yields no file or any stage
     * throws; the listener may already have received several steps before that null.
     */
    override suspend fun getTTS(text: String, speed: Float, outputPath: String, fileName: String, ttsListener: GetTTSListener): File? {

        try {

            ttsListener.onUpdate(TextToSpeechStep.GETTING)
            val ttsData = convertTextToSpeech(text, speed)

            // A null response means a rejected speed, an unsuccessful HTTP call or a caught error,
            // so no later step is reported.
            if (ttsData != null) {

                ttsListener.onUpdate(TextToSpeechStep.BASE64_DECODE)

                val mp3File = decodeFromBase64(ttsData, outputPath, fileName)

                ttsListener.onUpdate(TextToSpeechStep.MP3_DECODE)

                val pcmFile = decodeToPCM(mp3File, outputPath, fileName)

                if (pcmFile != null) {

                    ttsListener.onUpdate(TextToSpeechStep.ENCODE)
                    return encodeToOpus(pcmFile.absolutePath, outputPath, fileName)
                }
            }

        } catch (e: CancellationException) {
            // Rethrown so that cancelling the coroutine still stops it; the general Exception
            // catch below would otherwise swallow it.
            throw e
        } catch (e: Exception) {

            e.printStackTrace()
        }

        return null
    }

    override suspend fun deleteTempFiles(directoryPath: String) {

        try {

            val tempDirectory = File(directoryPath)

            // A missing directory is skipped; an existing one is deleted together with all its
            // contents.
            if (tempDirectory.exists()) {
                tempDirectory.deleteRecursively()
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the body only for a successful response with a non-null body; for example, speed 0.2
     * or 4.5 returns null with no request, while 1.0 is sent as the speaking rate.
     */
    private suspend fun convertTextToSpeech(text: String, speed: Float) : TextToSpeechResponse? {

        // Speaking rates outside the range accepted by the API are rejected locally
        if (speed < 0.25f || speed > 4.0f) {
            return null
        }

        try {

            // MP3 encoding is requested because the later stages Base64-decode and then MP3-decode
            // this audio; the voice is fixed.
            val postData = TextToSpeechBody(
                audioConfig = AudioConfig(
                    "MP3",
                    speed
                ),
                input = TextToSpeechInput(
                    text
                ),
                voice = VoiceParameters(
                    "en-us",
                    "en-US-Standard-A",
                    "MALE"
                )
            )

            val response = googleApiService.convertTextToSpeech(postData)

            if (response != null) {

                val responseBody = response.body()

                if (responseBody != null && response.isSuccessful) {
                    return responseBody
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    private suspend fun decodeFromBase64(
        ttsData: TextToSpeechResponse,
        outputPath: String,
        fileName: String
    ) : File {

        // audioContent carries the MP3 bytes as Base64 text.
        val decoder = Base64.decode(ttsData.audioContent, Base64.DEFAULT)

        val output = File(outputPath, "${fileName}.mp3")
        // Creates or overwrites fileName.mp3 inside outputPath.
        val fos = FileOutputStream(output)
        val bos = BufferedOutputStream(fos)

        bos.write(decoder)
        // Closing the buffered stream flushes its remaining bytes to the file before the path is
        // returned.
        bos.close()
        fos.close()

        return output
    }

    private suspend fun decodeToPCM(mp3File: File, outputPath: String, fileName: String) : File? {

        val decoder = MP3Decoder()
        // The decoder returns a path string or null; a null is passed on so that getTTS stops
        // before encoding.
        val file = decoder.decode(context, Uri.fromFile(mp3File), outputPath, fileName)

        return if (file != null) {
            File(file)
        } else {
            null
        }
    }

    private suspend fun encodeToOpus(pcmFile: String, outputPath: String, fileName: String) : File? {

        val encoder = EvtalixOpusEncoder()

        val encoderData = EncoderData(pcmFile, outputPath, fileName)

        // Like the MP3 decoder, the encoder reports its output as a path string or null.
        val file = encoder.encode(encoderData)

        return if (file != null) {
            File(file)
        } else {
            null
        }
    }

    companion object {
        private const val TAG = "TTSRepositoryImp"
    }
}
