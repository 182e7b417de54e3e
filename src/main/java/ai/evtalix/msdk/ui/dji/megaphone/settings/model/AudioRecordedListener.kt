/*
 * Declares a single callback that hands an AudioFileInfo to its implementer.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings.model

import ai.evtalix.msdk.ui.dji.megaphone.settings.voice.model.AudioFileInfo

interface AudioRecordedListener {
    fun onRecorded(audioFileInfo: AudioFileInfo)
}
