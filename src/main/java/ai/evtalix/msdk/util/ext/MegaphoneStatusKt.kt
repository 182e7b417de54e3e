/*
 * Turns a megaphone status into a string resource id for display.
 */
package ai.evtalix.msdk.util.ext

import ai.evtalix.aircontrol2.R
import dji.v5.manager.aircraft.megaphone.MegaphoneStatus

/**
 * A null receiver or any unlisted status yields R.string.unknown.
 */
fun MegaphoneStatus?.toDisplayName(): Int {
    return when (this) {
        MegaphoneStatus.IDEL -> R.string.idle
        MegaphoneStatus.IN_TRANSMISSION -> R.string.transmitting
        MegaphoneStatus.PLAYING -> R.string.playing
        MegaphoneStatus.TTS_IN_CONVERSION -> R.string.converting_tts
        else -> R.string.unknown
    }
}
