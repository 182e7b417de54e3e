package ai.evtalix.aircontrol2.util.v1_utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    private fun format(pattern: String, epochMs: Long) = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(epochMs))

    /** "mm:ss", or "h:mm:ss" from one hour: 65000 ms gives "01:05". */
    fun formatDurationChronometer(ms: Long): String = android.text.format.DateUtils.formatElapsedTime(ms / 1000)

    /** Elapsed seconds as minutes and seconds, minutes not wrapping at the hour: 3725 gives "62:05". */
    fun formatDurationMS(seconds: Int): String = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)

    /** e.g. "Apr 10, 2024 1:27 PM". */
    fun formatFlightPlanModified(epochMs: Long) = format("MMM d, yyyy h:mm a", epochMs)

    /** e.g. "Apr 10, 2024 13:27:14". */
    fun formatAlbumPreviewDate(epochMs: Long) = format("MMM d, yyyy HH:mm:ss", epochMs)

    /** Day header, e.g. "Wednesday, April 10, 2024". */
    fun formatAlbumDate(epochMs: Long) = format("EEEE, MMMM d, yyyy", epochMs)

    /** Folder name in the flight-record file naming: "2024-04-10_13-27-14". */
    fun formatFlightRecordDirectory(startMs: Long): String =
        SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(Date(startMs))
}
