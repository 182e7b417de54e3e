/*
 * Request body for speech synthesis, split into audio settings, the input text and voice
 * selection, mirroring the service's JSON fields.
 */
package ai.evtalix.aircontrol2.services.api.google_cloud

/**
 * Request of Google Cloud's `text:synthesize`.
 */
data class TextToSpeechBody(
    val audioConfig: AudioConfig,
    val input: TextToSpeechInput,
    val voice: VoiceParameters,
)

data class AudioConfig(val audioEncoding: String, val speakingRate: Float)

data class TextToSpeechInput(val text: String)

data class VoiceParameters(val languageCode: String, val name: String, val ssmlGender: String)
