package ai.evtalix.aircontrol2.services.api.google_cloud

/**
 * Answer of Google Cloud's `text:synthesize`: the audio in the requested encoding, Base64.
 */
data class TextToSpeechResponse(val audioContent: String)
