package ai.evtalix.msdk.ui.dji.megaphone.settings.audio_files.model

/**
 * What the user asked to do with a saved audio file.
 */
enum class AudioFileAction {
    PLAY,
    EDIT,
    DELETE
}
