/*
 * Pairs a component position and an optional lens type, both reassignable, with a fixed camera
 * mode.
 */
package ai.evtalix.msdk.models

import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType

data class PilotCameraSource(
    var devicePosition: ComponentIndexType,
    var lensType: CameraLensType?,
    val cameraMode: CameraMode,
)
