package ai.evtalix.aircontrol2.services.api.livestream

import ai.evtalix.aircontrol2.services.api.livestream.model.LiveStreamStatus
import ai.evtalix.common.model.DroneLocation
import com.mapbox.geojson.Point
import kotlinx.coroutines.flow.StateFlow

/**
 * The drone's live video stream, with the flight state and settings that drive it.
 */
interface LiveStreamService {
    val isStreamingEnabled: StateFlow<Boolean>
    val participantCount: StateFlow<Int>
    val isMuted: StateFlow<Boolean>
    val liveStreamStatus: StateFlow<LiveStreamStatus>
    val dronePosition: StateFlow<DroneLocation?>
    val isFlying: StateFlow<Boolean>
    val autoTelemetryEnabled: StateFlow<Boolean>
    val autoLivestreamEnabled: StateFlow<Boolean>
    val droneSerialNumber: StateFlow<String?>

    suspend fun toggleMute()

    /** Starts a stream at [point]; throws when the server refuses, leaving the status Idle. */
    suspend fun startStreamingAsync(point: Point, aircraftId: Int?)

    /** Stops the stream; throws when the server refuses, leaving the status as it was. */
    suspend fun stopStreaming()

    fun isStreaming(): Boolean
}
