/*
 * Enumerates satellite navigation constellations, plus an UNKNOWN entry.
 */
package ai.evtalix.msdk.models.msdk

enum class EvtalixGNSSType {
    GPS,
    GLONASS,
    GALILEO,
    BEIDOU,
    QZSS,
    UNKNOWN
}
