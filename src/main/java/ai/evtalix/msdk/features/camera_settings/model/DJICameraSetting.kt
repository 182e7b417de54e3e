package ai.evtalix.msdk.features.camera_settings.model

import ai.evtalix.aircontrol2.R
import androidx.annotation.StringRes

/**
 * The pages of the camera settings panel. The three tabs (Image, Video, Common) are top level;
 * nested pages show a title bar with a back button and go back to the tab they open from.
 */
sealed class DJICameraSetting(
    @StringRes val title: Int?,
    val tag: String,
    val nested: Boolean
) {
    object Image : DJICameraSetting(null, "ImageFragment", false)

    object Video : DJICameraSetting(null, "VideoFragment", false)

    object Common : DJICameraSetting(null, "CameraCommonFragment", false)

    object SavePhoto : DJICameraSetting(R.string.save_photo, "SavePhotoFragment", true)

    object SaveVideo : DJICameraSetting(R.string.save_video, "SaveVideoFragment", true)

    object ImageFormat : DJICameraSetting(R.string.image_format, "ImageFormatFragment", true)

    object NightMode : DJICameraSetting(R.string.night_scene_mode, "NightModeFragment", true)

    object Grid : DJICameraSetting(R.string.grid, "GridFragment", true)

    object LaserModule : DJICameraSetting(R.string.laser_module, "LaserModuleFragment", true)

    object CustomizeTimestamp :
        DJICameraSetting(R.string.customize_timestamp, "CustomizeTimestampFragment", true)
}
