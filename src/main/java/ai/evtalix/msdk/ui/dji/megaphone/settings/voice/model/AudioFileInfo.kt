/*
 * Holds one audio file's path, name and extension as values.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings.voice.model

data class AudioFileInfo(val filePath: String, val fileName: String, val extension: String)
