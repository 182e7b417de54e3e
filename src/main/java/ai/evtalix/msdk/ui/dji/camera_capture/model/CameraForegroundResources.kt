/*
 * Bundles the camera's photo state, photo storage state, interval-shooting flag and current camera
 * mode into one immutable value.
 */
package ai.evtalix.msdk.ui.dji.camera_capture.model

import dji.sdk.keyvalue.value.camera.CameraMode
import dji.v5.ux.cameracore.widget.cameracapture.shootphoto.CameraPhotoState
import dji.v5.ux.cameracore.widget.cameracapture.shootphoto.CameraPhotoStorageState

data class CameraForegroundResources(
    val cameraPhotoState: CameraPhotoState,
    val cameraStorageState: CameraPhotoStorageState,
    val isShootingInterval: Boolean,
    val cameraMode: CameraMode,
)
