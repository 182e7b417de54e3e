/*
 * Callback that reports a finished upload by its file name.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings.voice.model

interface FileUploadListener {
    fun onUploaded(fileName: String)
}
