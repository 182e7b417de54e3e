package ai.evtalix.msdk.ui.dji.megaphone.settings.tts.repository.model

/**
 * Told each stage of the text-to-speech conversion before it runs.
 */
interface GetTTSListener {
    fun onUpdate(step: TextToSpeechStep)
}
