package ai.evtalix.msdk.ui.dji.megaphone.settings.tts.repository.model

/**
 * Stages of sending typed text to the megaphone, in order: fetch the speech, decode it from Base64,
 * decode the MP3 to PCM, encode to Opus, upload. NONE is idle; ERROR ends a failed run.
 */
enum class TextToSpeechStep {
    NONE,
    GETTING,
    BASE64_DECODE,
    MP3_DECODE,
    ENCODE,
    UPLOADING,
    ERROR
}
