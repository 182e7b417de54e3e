package ai.evtalix.aircontrol2.util

/**
 * Reads firmware versions out of published file keys such as "rc-n1/RC-N1_v04.01.0300.zip".
 */
object PathCleaner {
    /** The version as written in the key, and the same version without padding zeroes. */
    data class FirmwarePath(val original: String, val cleaned: String?)

    private val versionPattern = Regex("""\d+(\.\d+)+""")

    /**
     * Finds the last dotted number in the key's file name; null when the key holds none.
     */
    fun getFirmwareFromPath(key: String?): FirmwarePath? {
        val fileName = key?.substringAfterLast('/') ?: return null
        val original = versionPattern.findAll(fileName).lastOrNull()?.value ?: return null
        return FirmwarePath(original, cleanExtraZeroesFromVersion(original))
    }

    /**
     * "08.00.0003" gives "8.0.3"; null when the text is missing or a part is not a number.
     */
    fun cleanExtraZeroesFromVersion(version: String?): String? {
        if (version.isNullOrBlank()) return null
        return version.split(".").map { it.trim().toIntOrNull() ?: return null }.joinToString(".")
    }
}
