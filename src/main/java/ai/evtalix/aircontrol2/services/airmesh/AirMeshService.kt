package ai.evtalix.aircontrol2.services.airmesh

import ai.evtalix.aircontrol2.services.airmesh.model.AirMeshBroadcastState
import ai.evtalix.airmesh_sdk_android.managers.airmesh.models.log_formats.telemetry.AirMeshAircraftCompass
import ai.evtalix.airmesh_sdk_android.managers.airmesh.models.log_formats.telemetry.AirMeshAircraftGimbal
import ai.evtalix.airmesh_sdk_android.managers.airmesh.models.log_formats.telemetry.AirMeshAircraftPosition
import ai.evtalix.airmesh_sdk_android.managers.airmesh.models.log_formats.telemetry.AirMeshAircraftVelocity
import ai.evtalix.airmesh_sdk_android.managers.airmesh.models.log_formats.telemetry.AirMeshCameraFOV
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

    fun updateCompass(compass: AirMeshAircraftCompass)

    fun updatePosition(position: AirMeshAircraftPosition)

    fun updateVelocity(velocity: AirMeshAircraftVelocity)

    fun updateGimbal(gimbal: AirMeshAircraftGimbal)

    fun updateCameraFOV(cameraFOV: AirMeshCameraFOV)
}
