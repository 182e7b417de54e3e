package ai.evtalix.aircontrol2.services.airmesh

import ai.evtalix.aircontrol2.services.airmesh.model.AirMeshBroadcastState
import ai.evtalix.airmesh_sdk_android.managers.airmesh.models.log_formats.telemetry.AirMeshAircraftGimbal
import ai.evtalix.airmesh_sdk_android.managers.airmesh.models.log_formats.telemetry.AirMeshCameraFOV
import ai.evtalix.airmesh_sdk_android.managers.airmesh.models.log_formats.telemetry.AirMeshCompass
import ai.evtalix.airmesh_sdk_android.managers.airmesh.models.log_formats.telemetry.AirMeshPosition
import ai.evtalix.airmesh_sdk_android.managers.airmesh.models.log_formats.telemetry.AirMeshVelocity
import kotlinx.coroutines.flow.StateFlow

/**
 * Live telemetry of the drone broadcast to AirMesh. Updates are sent only while broadcasting.
 */
interface AirMeshService {
    val airMeshBroadcastState: StateFlow<AirMeshBroadcastState>

    /** Whether the user may broadcast to AirMesh. */
    val airMeshPermission: StateFlow<Boolean>

    /** Starts broadcasting; throws when it cannot, leaving the state Idle. */
    suspend fun startLiveTelemetry(droneSerialNumber: String?)

    suspend fun stopLiveTelemetry()

    fun updateCompass(compass: AirMeshCompass)

    fun updatePosition(position: AirMeshPosition)

    fun updateVelocity(velocity: AirMeshVelocity)

    fun updateGimbal(gimbal: AirMeshAircraftGimbal)

    fun updateCameraFOV(cameraFOV: AirMeshCameraFOV)
}
