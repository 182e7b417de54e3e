package ai.evtalix.aircontrol2.services.api.livestream.model

import ai.evtalix.aircontrol2.feature.livestream.model.LivestreamSource

sealed class LiveStreamStatus {
    data object Idle : LiveStreamStatus()

    /** A start or stop is under way. */
    data object Loading : LiveStreamStatus()

    data class Streaming(val source: LivestreamSource) : LiveStreamStatus()
}
