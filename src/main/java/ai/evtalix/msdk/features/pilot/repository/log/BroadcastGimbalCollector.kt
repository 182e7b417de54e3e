package ai.evtalix.msdk.features.pilot.repository.log

import ai.evtalix.aircontrol2.services.airmesh.model.AirMeshBroadcastState
import ai.evtalix.airmesh_sdk_android.managers.airmesh.models.log_formats.telemetry.AirMeshAircraftGimbal
import dji.sdk.keyvalue.value.common.Attitude
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the combined broadcast state, yaw, and gimbal attitude, then sends the data to the broadcast
 * service if the service is broadcasting.
 */
internal class BroadcastGimbalCollector constructor(private val imp: MSDKFlightLoggerImp) :
    FlowCollector<Triple<AirMeshBroadcastState?, Double?, Attitude?>> {
    override suspend fun emit(value: Triple<AirMeshBroadcastState?, Double?, Attitude?>) {
        val (state, yaw, aircraftGimbal) = value
        // Nothing is sent until both yaw and gimbal attitude are known, and a null or
        // non-broadcasting state sends nothing either.
        if (aircraftGimbal != null && yaw != null) {
            // Negative yaw values are shifted up; the broadcast service expects 0.0 to +359.9
            val droneYaw = if (yaw < 0.0) yaw.plus(360) else yaw
            when (state) {
                is AirMeshBroadcastState.Broadcasting -> {
                    // Pitch is held to -90..35 and yaw to 0..359.9, so an out-of-range value is
                    // sent as the nearest bound; for example, a pitch of 40 goes out as 35.
                    imp.airMeshService.updateGimbal(
                        AirMeshAircraftGimbal(pitch = aircraftGimbal.pitch.coerceIn(-90.0,35.0), droneYaw.coerceIn(0.0,359.9))
                    )
                }

                else -> {}
            }
        }
    }
}
