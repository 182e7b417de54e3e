package ai.evtalix.msdk.features.pilot.repository.log

import ai.evtalix.aircontrol2.services.airmesh.model.AirMeshBroadcastState
import dji.sdk.keyvalue.value.common.Attitude

/**
 * A helper class for combining the broadcast state, aircraft yaw and gimbal attitude into a single
 * triple before sending the gimbal data to the AirMesh service.
 */
internal class BroadcastStateAttitudeCombiner() : suspend (
    AirMeshBroadcastState?,
    Double?,
    Attitude?
) -> Triple<AirMeshBroadcastState?, Double?, Attitude?> {
    /**
     * Returns the three latest values unchanged, nulls included, so deciding what to drop is left
     * to the collector.
     */
    override suspend fun invoke(
        state: AirMeshBroadcastState?,
        yaw: Double?,
        gimbal: Attitude?
    ): Triple<AirMeshBroadcastState?, Double?, Attitude?> = Triple(state, yaw, gimbal)
}
