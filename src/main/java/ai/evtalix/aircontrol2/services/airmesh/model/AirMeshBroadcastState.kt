package ai.evtalix.aircontrol2.services.airmesh.model

sealed class AirMeshBroadcastState {
    data object Idle : AirMeshBroadcastState()

    /** A start or stop is under way. */
    data object Loading : AirMeshBroadcastState()

    data object Broadcasting : AirMeshBroadcastState()
}
