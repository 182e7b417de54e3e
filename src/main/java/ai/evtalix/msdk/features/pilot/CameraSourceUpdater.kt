/*
 * Publishes which camera feed the pilot screen should use by pushing a PilotCameraSource, built
 * from lens type, camera mode and component index, into the fragment's cameraSourceProcessor.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.msdk.models.CameraComponent
import ai.evtalix.msdk.models.PilotCameraSource
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType

class CameraSourceUpdater(private val fragment: PilotFragment) {
    suspend operator fun invoke(type: CameraLensType, component: CameraComponent?, mode: CameraMode) {
        // When component is null, the index falls back to LEFT_OR_MAIN.
        fragment.cameraSourceProcessor.onNext(
            PilotCameraSource(
                component?.main ?: ComponentIndexType.LEFT_OR_MAIN,
                type,
                mode
            )
        )
    }
}
