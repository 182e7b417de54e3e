/*
 * Holds a thermal display mode together with a picture-in-picture position as one value, and two
 * values are equal only when both fields match.
 */
package ai.evtalix.msdk.ui.dji.thermal_settings.side_by_side.model

import dji.sdk.keyvalue.value.camera.ThermalDisplayMode
import dji.sdk.keyvalue.value.camera.ThermalPIPPosition

data class DisplayModePIP(
    val displayMode: ThermalDisplayMode,
    val pipPosition: ThermalPIPPosition
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DisplayModePIP) return false
        return displayMode == other.displayMode && pipPosition == other.pipPosition
    }

    override fun hashCode(): Int {
        // Multiplies the mode's hash by 31 and adds the position's hash, so equal pairs always get
        // the same hash.
        return 31 * displayMode.hashCode() + pipPosition.hashCode()
    }
}
