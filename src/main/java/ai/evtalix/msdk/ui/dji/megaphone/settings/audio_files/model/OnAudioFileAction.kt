/*
 * Callback that receives the action a user chose for one saved audio clip.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings.audio_files.model

import ai.evtalix.aircontrol2.feature.megaphone.room.SavedAudioEntity

interface OnAudioFileAction {
    fun onAction(action: AudioFileAction, item: SavedAudioEntity)
}
