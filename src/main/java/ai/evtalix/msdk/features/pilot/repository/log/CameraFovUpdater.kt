/*
 * Forwards the aircraft's field of view to the AirMesh service, clamping each angle to -180..180,
 * but only while broadcasting and when a FOV value exists.
 */
package ai.evtalix.msdk.features.pilot.repository.log

import ai.evtalix.aircontrol2.services.airmesh.model.AirMeshBroadcastState
import ai.evtalix.aircontrol2.util.fov.model.AircraftFOV
import ai.evtalix.airmesh_sdk_android.managers.airmesh.models.log_formats.telemetry.AirMeshCameraFOV

/**
 * Updates the AirMesh camera Field of View while broadcasting.
 */
internal class CameraFovUpdater constructor(private val imp: MSDKFlightLoggerImp) :
    suspend (AirMeshBroadcastState?, AircraftFOV?) -> Unit {
    override suspend operator fun invoke(state: AirMeshBroadcastState?, fov: AircraftFOV?) {
        // Any other state, including null, or a null FOV drops the update without sending
        // anything.
        if (state is AirMeshBroadcastState.Broadcasting && fov != null) {
            // For example, a vertical FOV of 200.0 is sent as 180.0, while values inside the range
            // pass unchanged.
            val vFOV = fov.verticalFOV.coerceIn(-180.0, 180.0)
            val hFOV = fov.horizontalFOV.coerceIn(-180.0, 180.0)
            imp.airMeshService.updateCameraFOV(AirMeshCameraFOV(horizontalFOV = hFOV, verticalFOV = vFOV))
        }
    }
}
