/*
 * Maps SDK camera models to the FOV camera type.
 */
package ai.evtalix.msdk.ext

import ai.evtalix.aircontrol2.util.fov.model.FOVCameraType
import dji.sdk.keyvalue.value.camera.CameraType

/**
 * The receiver may be null; null and any model besides the four listed give NOT_SUPPORTED.
 */
fun CameraType?.toFOVCameraType(): FOVCameraType {
    return when (this) {
        CameraType.M3E -> FOVCameraType.RAPTOR
        CameraType.M3T -> FOVCameraType.RAPTOR_T
        CameraType.M30 -> FOVCameraType.M30
        CameraType.M30T -> FOVCameraType.M30T
        else -> FOVCameraType.NOT_SUPPORTED
    }
}
