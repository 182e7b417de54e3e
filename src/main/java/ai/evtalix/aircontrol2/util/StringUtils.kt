package ai.evtalix.aircontrol2.util

object StringUtils {
    private val illegalFileNameChars = Regex("[\\\\/:*?\"<>|\\x00-\\x1F]")

    /** Replaces each character not allowed in a file name, e.g. "a/b:c" with "_" gives "a_b_c". */
    fun sanitizeFileName(name: String, replacement: String): String = name.replace(illegalFileNameChars, replacement)
}
