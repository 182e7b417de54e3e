/*
 * Keeps the broadcast state in a single flow and drives the AirMesh SDK from it. A start moves
 * Idle to Loading to Broadcasting; a failed check or SDK call puts it back to Idle and rethrows. A
 * stop moves Loading to Idle. Every telemetry update goes through `send`, which forwards it only
 * while Broadcasting. Permission mirrors the account's signed-in state.
 */
package ai.evtalix.aircontrol2.services.airmesh

import ai.evtalix.aircontrol2.feature.login.account_repository.EvtalixAccountRepository
import ai.evtalix.aircontrol2.services.airmesh.model.AirMeshBroadcastState
import ai.evtalix.aircontrol2.services.network.NetworkConnection
import ai.evtalix.airmesh_sdk_android.managers.airmesh.AirMeshManager
import ai.evtalix.airmesh_sdk_android.managers.airmesh.models.log_formats.telemetry.AirMeshAircraftGimbal
import ai.evtalix.airmesh_sdk_android.managers.airmesh.models.log_formats.telemetry.AirMeshCameraFOV
import ai.evtalix.airmesh_sdk_android.managers.airmesh.models.log_formats.telemetry.AirMeshCompass
import ai.evtalix.airmesh_sdk_android.managers.airmesh.models.log_formats.telemetry.AirMeshPosition
import ai.evtalix.airmesh_sdk_android.managers.airmesh.models.log_formats.telemetry.AirMeshVelocity
import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Broadcasts through the AirMesh SDK for the signed-in pilot, while the device is online.
 */
class AirMeshServiceImp(
    private val context: Context,
    private val evtalixAccountRepository: EvtalixAccountRepository,
    private val networkConnection: NetworkConnection,
) : AirMeshService {
    /**
     * The only writer of the state is this class; callers observe the read-only view below.
     */
    private val _airMeshBroadcastState = MutableStateFlow<AirMeshBroadcastState>(AirMeshBroadcastState.Idle)
    override val airMeshBroadcastState: StateFlow<AirMeshBroadcastState> = _airMeshBroadcastState.asStateFlow()

    /** Only a signed-in pilot may broadcast. */
    override val airMeshPermission: StateFlow<Boolean> = evtalixAccountRepository.authenticated

    override suspend fun startLiveTelemetry(droneSerialNumber: String?) {
        // Loading is set before the checks so observers see progress, and `send` drops any
        // telemetry that arrives while this is under way.
        _airMeshBroadcastState.value = AirMeshBroadcastState.Loading
        try {
            // `check` throws IllegalStateException with this message; the catch below restores
            // Idle.
            check(airMeshPermission.value) { "AirMesh needs a signed-in pilot" }
            check(networkConnection.connectionStatus.value) { "AirMesh needs a network connection" }
            // The profile id is passed as read, and is null when there is no user state or
            // profile.
            AirMeshManager.startBroadcast(
                context,
                droneSerialNumber,
                evtalixAccountRepository.userState.value?.profile?.id,
            )
            _airMeshBroadcastState.value = AirMeshBroadcastState.Broadcasting
        } catch (e: Exception) {
            // Restoring Idle before rethrowing keeps a failed start from staying in Loading, and
            // the caller still receives the original exception.
            _airMeshBroadcastState.value = AirMeshBroadcastState.Idle
            throw e
        }
    }

    override suspend fun stopLiveTelemetry() {
        _airMeshBroadcastState.value = AirMeshBroadcastState.Loading
        AirMeshManager.stopBroadcast()
        _airMeshBroadcastState.value = AirMeshBroadcastState.Idle
    }

    /**
     * Every update method hands its telemetry object to `send`, so they all follow the same
     * gating.
     */
    override fun updateCompass(compass: AirMeshCompass) = send(compass)

    override fun updatePosition(position: AirMeshPosition) = send(position)

    override fun updateVelocity(velocity: AirMeshVelocity) = send(velocity)

    override fun updateGimbal(gimbal: AirMeshAircraftGimbal) = send(gimbal)

    override fun updateCameraFOV(cameraFOV: AirMeshCameraFOV) = send(cameraFOV)

    private fun send(telemetry: Any) {
        // Telemetry sent while Idle or Loading is dropped, not queued for later.
        if (_airMeshBroadcastState.value == AirMeshBroadcastState.Broadcasting) {
            AirMeshManager.send(telemetry)
        }
    }
}
