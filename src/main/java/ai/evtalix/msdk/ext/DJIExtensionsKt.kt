/*
 * Turns camera stream sources, photo ratios and photo file formats into display text, and picks
 * firmware components that are behind their latest version. A stream-source label depends on the
 * camera mode: video and photo modes each have their own string table, and any other mode gives
 * null, so callers must handle a missing label. Only the stream-source path and the UNKNOWN ratio
 * read resources through the Context; other ratios and file formats are built from the enum name.
 */
package ai.evtalix.msdk.ext

import ai.evtalix.aircontrol2.R
import android.content.Context
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.camera.CameraVideoStreamSourceType
import dji.sdk.keyvalue.value.camera.PhotoFileFormat
import dji.sdk.keyvalue.value.camera.PhotoRatio
import dji.v5.manager.aircraft.upgrade.UpgradeableComponent

fun CameraVideoStreamSourceType.toDisplayText(
    context: Context,
    mode: CameraMode
): String? = when (mode) {
    // Video picks the *_video resources; DEFAULT_CAMERA uses sdcard_current_view and UNKNOWN uses
    // R.string.unknown in both tables.
    CameraMode.VIDEO_NORMAL -> context.getString(
        when (this) {
            CameraVideoStreamSourceType.DEFAULT_CAMERA -> R.string.sdcard_current_view
            CameraVideoStreamSourceType.WIDE_CAMERA -> R.string.sdcard_wide_video
            CameraVideoStreamSourceType.ZOOM_CAMERA -> R.string.sdcard_zoom_video
            CameraVideoStreamSourceType.INFRARED_CAMERA -> R.string.sdcard_infrared_video
            CameraVideoStreamSourceType.RGB_CAMERA -> R.string.sdcard_mutlispectral_rgb_video
            CameraVideoStreamSourceType.NDVI_CAMERA -> R.string.sdcard_mutlispectral_ndvi_video
            CameraVideoStreamSourceType.MS_G_CAMERA -> R.string.sdcard_mutlispectral_g_video
            CameraVideoStreamSourceType.MS_R_CAMERA -> R.string.sdcard_mutlispectral_r_video
            CameraVideoStreamSourceType.MS_RE_CAMERA -> R.string.sdcard_mutlispectral_re_video
            CameraVideoStreamSourceType.MS_NIR_CAMERA -> R.string.sdcard_mutlispectral_nir_video
            CameraVideoStreamSourceType.VISION_CAMERA -> R.string.sdcard_vision_video
            CameraVideoStreamSourceType.POINT_CLOUD_CAMERA -> R.string.sdcard_point_cloud_video
            CameraVideoStreamSourceType.UNKNOWN -> R.string.unknown
        }
    )

    // Single-shot and interval photo share this table.
    CameraMode.PHOTO_NORMAL, CameraMode.PHOTO_INTERVAL -> context.getString(
        when (this) {
            CameraVideoStreamSourceType.DEFAULT_CAMERA -> R.string.sdcard_current_view
            CameraVideoStreamSourceType.WIDE_CAMERA -> R.string.sdcard_wide_photo
            CameraVideoStreamSourceType.ZOOM_CAMERA -> R.string.sdcard_zoom_photo
            CameraVideoStreamSourceType.INFRARED_CAMERA -> R.string.sdcard_infrared_photo
            CameraVideoStreamSourceType.RGB_CAMERA -> R.string.sdcard_mutlispectral_rgb_photo
            CameraVideoStreamSourceType.NDVI_CAMERA -> R.string.sdcard_mutlispectral_ndvi_photo
            CameraVideoStreamSourceType.MS_G_CAMERA -> R.string.sdcard_mutlispectral_g_photo
            CameraVideoStreamSourceType.MS_R_CAMERA -> R.string.sdcard_mutlispectral_r_photo
            CameraVideoStreamSourceType.MS_RE_CAMERA -> R.string.sdcard_mutlispectral_re_photo
            CameraVideoStreamSourceType.MS_NIR_CAMERA -> R.string.sdcard_mutlispectral_nir_photo
            CameraVideoStreamSourceType.VISION_CAMERA -> R.string.sdcard_vision_photo
            CameraVideoStreamSourceType.POINT_CLOUD_CAMERA -> R.string.sdcard_point_cloud_photo
            CameraVideoStreamSourceType.UNKNOWN -> R.string.unknown
        }
    )

    else -> null
}

/**
 * Every ratio except UNKNOWN needs an underscore in its name; the text between the first and any
 * second underscore is kept and COLON becomes a colon, so a name shaped like X_4COLON3 reads 4:3.
 */
fun PhotoRatio.toReadableString(context: Context) = when (this) {
    PhotoRatio.UNKNOWN -> context.getString(R.string.unknown)
    else -> name.split("_")[1].replace("COLON", ":")
}

/**
 * Keeps components whose installed version compares lower than the latest one, using that version
 * type's own ordering; an empty list gives an empty list.
 */
fun List<UpgradeableComponent>.toUpgradeable() =
    filter { it.firmwareInformation.version < it.latestFirmwareInformation.version }

/**
 * Only underscores change, for example A_B becomes A B; letter case stays as in the name.
 */
fun PhotoFileFormat.clean() = name.replace("_", " ")
