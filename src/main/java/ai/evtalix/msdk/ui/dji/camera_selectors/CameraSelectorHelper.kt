/*
 * Maps a camera mode to its selector button drawable; modes other than normal photo, normal video
 * and interval photo get a transparent image.
 */
package ai.evtalix.msdk.ui.dji.camera_selectors

import ai.evtalix.aircontrol2.R
import dji.sdk.keyvalue.value.camera.CameraMode

object CameraSelectorHelper {

    fun getIconForCameraMode(mode: CameraMode): Int {
        return when (mode) {
            CameraMode.PHOTO_NORMAL -> R.drawable.ic_capture
            CameraMode.VIDEO_NORMAL -> R.drawable.baseline_videocam_24
            CameraMode.PHOTO_INTERVAL -> R.drawable.baseline_access_time_24
            else -> R.drawable.transparent
        }
    }
}
