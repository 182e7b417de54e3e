/*
 * Maps the first true flag, in the order left or main, up, right, OSDK, to a megaphone position,
 * and reports a connection only for a known position.
 */
package ai.evtalix.msdk.ui.dji.megaphone.toggle.model

import dji.v5.manager.aircraft.megaphone.MegaphoneIndex

data class MegaphoneData(
    private val leftOrMain: Boolean,
    private val up: Boolean,
    private val right: Boolean,
    private val osdk: Boolean,
    private val megaphoneStatus: Boolean
) {
    val position = when {
        leftOrMain -> MegaphoneIndex.PORTSIDE
        up -> MegaphoneIndex.UPSIDE
        right -> MegaphoneIndex.STARBOARD
        osdk -> MegaphoneIndex.OSDK
        else -> MegaphoneIndex.UNKNOWN
    }

    /**
     * For example, all four flags false with status true gives UNKNOWN and connected false.
     */
    val connected = when (position) {
        MegaphoneIndex.UNKNOWN -> false
        else -> megaphoneStatus
    }
}
