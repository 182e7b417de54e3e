/*
 * Immutable snapshot of text-to-speech progress: an integer progress, default 0, and the current
 * step, default NONE.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings.tts.model

import ai.evtalix.msdk.ui.dji.megaphone.settings.tts.repository.model.TextToSpeechStep

data class TTSProgressState(
    val progress: Int = 0,
    val step: TextToSpeechStep = TextToSpeechStep.NONE,
)
