/*
 * Contract for turning text into a speech audio file, reporting each stage through a listener, and
 * for deleting a directory of temporary files.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings.tts.repository

import ai.evtalix.msdk.ui.dji.megaphone.settings.tts.repository.model.GetTTSListener
import java.io.File

interface TTSRepository {

    suspend fun getTTS(text: String, speed: Float, outputPath: String, fileName: String, ttsListener: GetTTSListener): File?

    suspend fun deleteTempFiles(directoryPath: String)
}
