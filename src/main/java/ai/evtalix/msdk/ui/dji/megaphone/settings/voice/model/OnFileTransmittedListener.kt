/*
 * Callback that receives a MegaphoneRecordFiles value when files are transmitted.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings.voice.model

interface OnFileTransmittedListener {
    fun onTransmit(audioFileInfo: MegaphoneRecordFiles)
}
