/*
 * Pairs an audio transform stage with an integer progress value for updates.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings.import_dialog.model

data class ImportAudioUpdate(
    val step: AudioTransformStep,
    val progress: Int,
)
