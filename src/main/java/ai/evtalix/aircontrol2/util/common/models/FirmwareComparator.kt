/*
 * Compares only the version halves, with isLessThan in both directions; pairs where neither is
 * less count as equal, whatever their names.
 */
package ai.evtalix.aircontrol2.util.common.models

import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.FirmwareVersion

/** Orders (name, version) pairs by version, lowest first. */
object FirmwareComparator : Comparator<Pair<String, FirmwareVersion>> {
    override fun compare(a: Pair<String, FirmwareVersion>, b: Pair<String, FirmwareVersion>) = when {
        a.second.isLessThan(b.second) -> -1
        b.second.isLessThan(a.second) -> 1
        else -> 0
    }
}
