package ai.evtalix.aircontrol2.feature.firmware_upgrade.model

import ai.evtalix.aircontrol2.util.S3FileItem

/**
 * A dotted firmware version such as "8.0.3", compared part by part as numbers (missing parts count
 * as 0), with the published file it came from, if any.
 */
class FirmwareVersion private constructor(
    private val parts: List<Int>,
    val file: S3FileItem?
) : Comparable<FirmwareVersion> {

    fun isLessThan(other: FirmwareVersion): Boolean = this < other

    override fun compareTo(other: FirmwareVersion): Int {
        for (i in 0 until maxOf(parts.size, other.parts.size)) {
            val diff = parts.getOrElse(i) { 0 }.compareTo(other.parts.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }

    override fun toString() = parts.joinToString(".")

    companion object {
        /**
         * Throws NumberFormatException when a part is not a number.
         */
        fun fromString(version: String, file: S3FileItem? = null): FirmwareVersion =
            FirmwareVersion(version.trim().split(".").map { it.trim().toInt() }, file)
    }
}
