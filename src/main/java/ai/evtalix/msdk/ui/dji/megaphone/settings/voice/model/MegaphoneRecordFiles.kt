/*
 * Groups a recording's standard and raw files, length, recording flag and success flag.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings.voice.model

data class MegaphoneRecordFiles(
    val standard: AudioFileInfo?,
    val raw: AudioFileInfo?,
    val length: Long?,
    val isRecording: Boolean,
    val success: Boolean
)
