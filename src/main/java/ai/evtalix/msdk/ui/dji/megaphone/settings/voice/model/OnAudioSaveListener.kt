/*
 * Suspending callback that receives recorded files and returns a Boolean save result.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings.voice.model

interface OnAudioSaveListener {
    suspend fun onSave(files: MegaphoneRecordFiles): Boolean
}
