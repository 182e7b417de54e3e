package ai.evtalix.aircontrol2.util.common.models

import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.FirmwareVersion

/**
 * Orders (version text, version) pairs from oldest to newest by the parsed version.
 */
object FirmwareComparator : Comparator<Pair<String, FirmwareVersion>> {
    override fun compare(a: Pair<String, FirmwareVersion>, b: Pair<String, FirmwareVersion>): Int =
        a.second.compareTo(b.second)
}
