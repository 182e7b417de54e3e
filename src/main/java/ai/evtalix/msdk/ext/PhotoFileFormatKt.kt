/*
 * Maps each camera photo file format value from the DJI SDK to a localized label from the app's
 * string resources, read through the given Context, so the format can be shown in the UI.
 */
package ai.evtalix.msdk.ext

import ai.evtalix.aircontrol2.R
import android.content.Context
import dji.sdk.keyvalue.value.camera.PhotoFileFormat

fun PhotoFileFormat.toReadableString(context: Context): String {
    return when (this) {
        // The when has no else branch, so it must list every constant of the enum; a constant
        // added to the library enum needs its own branch here before this compiles.
        PhotoFileFormat.UNKNOWN -> context.getString(R.string.unknown)
        PhotoFileFormat.JPEG -> context.getString(R.string.jpeg)
        PhotoFileFormat.RADIOMETRIC_JPEG -> context.getString(R.string.radiometric_jpeg)
        PhotoFileFormat.RAW -> context.getString(R.string.raw)
        PhotoFileFormat.RADIOMETRIC_JPEG_HIGH -> context.getString(R.string.radiometric_jpeg_high)
        PhotoFileFormat.RAW_JPEG -> context.getString(R.string.raw_jpeg)
        PhotoFileFormat.RADIOMETRIC_JPEG_LOW -> context.getString(R.string.radiometric_jpeg_low)
        PhotoFileFormat.TIFF_14_BIT -> context.getString(R.string.tiff_14_bit)
        PhotoFileFormat.TIFF_14_BIT_LINEAR_HIGH_TEMP_RESOLUTION -> context.getString(R.string.tiff_14_bit_high)
        PhotoFileFormat.TIFF_14_BIT_LINEAR_LOW_TEMP_RESOLUTION -> context.getString(R.string.tiff_14_bit_low)
        PhotoFileFormat.TIFF_8_BIT -> context.getString(R.string.tiff_8_bit)
        PhotoFileFormat.RAW_8_BIT -> context.getString(R.string.raw_8_bit)
    }
}
