/*
 * Maps each camera video file format value from the DJI SDK to a localized label from the app's
 * string resources, read through the given Context, for display.
 */
package ai.evtalix.msdk.ext

import ai.evtalix.aircontrol2.R
import android.content.Context
import dji.sdk.keyvalue.value.camera.VideoFileFormat

fun VideoFileFormat.toReadableString(context: Context): String {
    // Without an else branch this when must cover every enum constant, so a new library constant
    // needs a branch here.
    return when (this) {
        VideoFileFormat.UNKNOWN -> context.getString(R.string.unknown)
        VideoFileFormat.MOV -> context.getString(R.string.mov)
        VideoFileFormat.MP4 -> context.getString(R.string.mp4)
        VideoFileFormat.TIFF_SEQ -> context.getString(R.string.tiff_seq)
        VideoFileFormat.SEQ -> context.getString(R.string.seq)
        VideoFileFormat.CDNG -> context.getString(R.string.cdng)
        VideoFileFormat.MXF -> context.getString(R.string.mxf)
    }
}
