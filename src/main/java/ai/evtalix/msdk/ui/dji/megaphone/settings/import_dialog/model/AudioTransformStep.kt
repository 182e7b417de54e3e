/*
 * Lists the stages an audio import passes through, ending with FINISHED.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings.import_dialog.model

enum class AudioTransformStep {
    ENCODE,
    DECODE,
    FINISHED
}
