package ai.evtalix.aircontrol2.util

import android.net.Uri

object FileUtils {
    /**
     * The file name without folders and ".kmz": ".../document/primary%3Aplans%2FSurvey.kmz" and
     * "file:///sdcard/Survey.kmz" both give "Survey".
     */
    fun getKmzName(uri: Uri): String =
        (uri.lastPathSegment ?: "").substringAfterLast('/').substringAfterLast(':').removeSuffix(".kmz")
}
