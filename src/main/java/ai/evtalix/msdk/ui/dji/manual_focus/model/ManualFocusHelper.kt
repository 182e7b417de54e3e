/*
 * Reports which camera lenses support manual focus by reading the current camera type from the key
 * manager on every access and mapping it to a fixed list of lenses.
 */
package ai.evtalix.msdk.ui.dji.manual_focus.model

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.v5.manager.KeyManager

object ManualFocusHelper {
    val manualFocusLens: List<CameraLensType> get() {
        // If the camera type cannot be read, NOT_SUPPORTED is used and the else branch applies, so
        // the list always holds at least the zoom lens.
        val cameraType = KeyManager.getInstance().getValue(KeyTools.createKey(CameraKey.KeyCameraType), CameraType.NOT_SUPPORTED)
        val manualFocusCameraLens = mutableListOf<CameraLensType>()

        when(cameraType) {
            CameraType.M3M -> manualFocusCameraLens.add(CameraLensType.CAMERA_LENS_RGB)
            CameraType.M3E -> manualFocusCameraLens.addAll(
                listOf(
                    CameraLensType.CAMERA_LENS_ZOOM,
                    CameraLensType.CAMERA_LENS_WIDE
                )
            )
            else -> manualFocusCameraLens.add(CameraLensType.CAMERA_LENS_ZOOM)
        }

        return manualFocusCameraLens
    }
}
