/*
 * Copies an SDK GNSS constellation to the app's own GNSS enum.
 */
package ai.evtalix.msdk.ext

import ai.evtalix.msdk.models.msdk.EvtalixGNSSType
import dji.sdk.keyvalue.value.rtkmobilestation.GNSSType

/**
 * Each case maps to the same-named value, UNKNOWN included, with no else branch.
 */
fun GNSSType.toEvtalixGNSS(): EvtalixGNSSType {
    return when (this) {
        GNSSType.GPS -> EvtalixGNSSType.GPS
        GNSSType.GLONASS -> EvtalixGNSSType.GLONASS
        GNSSType.GALILEO -> EvtalixGNSSType.GALILEO
        GNSSType.BEIDOU -> EvtalixGNSSType.BEIDOU
        GNSSType.UNKNOWN -> EvtalixGNSSType.UNKNOWN
    }
}
