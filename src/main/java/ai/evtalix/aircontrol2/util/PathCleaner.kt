package ai.evtalix.aircontrol2.util

object PathCleaner {
    /** A version as written in a file key, and the same with leading zeroes dropped. */
    data class FirmwarePath(val original: String, val cleaned: String?)

    private val versionPattern = Regex("\\d+(\\.\\d+)+")

    /**
     * Finds the dotted version in the key's file name: "rc/rc_v08.00.0003.zip" gives
     * ("08.00.0003", "8.0.3"). Null for a null key or a name without a version.
     */
    fun getFirmwareFromPath(key: String?): FirmwarePath? {
        val version = key?.substringAfterLast('/')?.let { versionPattern.find(it)?.value } ?: return null
        return FirmwarePath(version, cleanExtraZeroesFromVersion(version))
    }

    /** "08.00.0003" gives "8.0.3"; null for null or a version with a non-numeric part. */
    fun cleanExtraZeroesFromVersion(version: String?): String? =
        version?.split('.')?.map { it.toIntOrNull() ?: return null }?.joinToString(".")
}
