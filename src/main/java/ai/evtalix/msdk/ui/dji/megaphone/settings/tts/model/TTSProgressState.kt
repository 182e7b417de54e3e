package ai.evtalix.msdk.ui.dji.megaphone.settings.tts.model

import ai.evtalix.msdk.ui.dji.megaphone.settings.tts.repository.model.TextToSpeechStep

/**
 * Defaults describe the idle state before any conversion: no progress and step NONE.
 */
data class TTSProgressState(
    val uploadProgress: Int = 0,
    val state: TextToSpeechStep = TextToSpeechStep.NONE,
)
