/*
 * Maps SDK lens types to the FOV lens type.
 */
package ai.evtalix.msdk.ext

import ai.evtalix.aircontrol2.util.fov.model.FOVLensType
import dji.sdk.keyvalue.value.common.CameraLensType

/**
 * The receiver may be null; null and any lens besides wide, zoom and thermal give NOT_SUPPORTED.
 */
fun CameraLensType?.toFOVLensType(): FOVLensType {
    return when (this) {
        CameraLensType.CAMERA_LENS_WIDE -> FOVLensType.WIDE
        CameraLensType.CAMERA_LENS_ZOOM -> FOVLensType.ZOOM
        CameraLensType.CAMERA_LENS_THERMAL -> FOVLensType.THERMAL
        else -> FOVLensType.NOT_SUPPORTED
    }
}
