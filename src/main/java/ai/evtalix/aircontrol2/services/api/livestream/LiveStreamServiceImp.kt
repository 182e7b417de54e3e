/*
 * Holds the live stream's state in mutable flows that callers both read and write, and moves the
 * status through Idle, Loading and Streaming with two server calls. startStreamingAsync claims the
 * Idle-to-Loading step atomically before posting, so only one start is sent at a time, while
 * stopStreaming posts from any status. Both calls go through stateOrThrow, which turns a non-2xx
 * answer or a missing body into an exception once the status has been put back. Of the drone and
 * settings flows, only the serial number is read here, and it goes into the start request.
 */
package ai.evtalix.aircontrol2.services.api.livestream

import ai.evtalix.aircontrol2.feature.livestream.model.LivestreamSource
import ai.evtalix.aircontrol2.services.api.ApiSettings
import ai.evtalix.aircontrol2.services.api.livestream.model.LiveStreamStatus
import ai.evtalix.common.model.DroneLocation
import com.google.gson.JsonObject
import com.mapbox.geojson.Point
import kotlinx.coroutines.flow.MutableStateFlow
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Starts and stops the stream on the app's server. The drone's flight state, position and serial
 * number are fed in by the app from the drone's telemetry; the settings by the user. The mute
 * switch is the phone's microphone, kept here.
 */
class LiveStreamServiceImp(
    private val api: LiveStreamApi = ApiSettings.create(LiveStreamApi::class.java),
) : LiveStreamService {
    /**
     * These are exposed as MutableStateFlow, so code holding this class can set them; code holding
     * only LiveStreamService sees read-only StateFlows.
     */
    override val isStreamingEnabled = MutableStateFlow(true)
    override val participantCount = MutableStateFlow(0)
    override val isMuted = MutableStateFlow(false)
    override val liveStreamStatus = MutableStateFlow<LiveStreamStatus>(LiveStreamStatus.Idle)
    override val dronePosition = MutableStateFlow<DroneLocation?>(null)
    override val isFlying = MutableStateFlow(false)
    override val autoTelemetryEnabled = MutableStateFlow(false)
    override val autoLivestreamEnabled = MutableStateFlow(false)
    override val droneSerialNumber = MutableStateFlow<String?>(null)

    override suspend fun toggleMute() {
        isMuted.value = !isMuted.value
    }

    override suspend fun startStreamingAsync(point: Point, aircraftId: Int?) {
        // The body is built before the status check, so it takes the serial number the flow holds
        // at call time; a null aircraftId or serial number is added as JSON null.
        val body = JsonObject().apply {
            addProperty("longitude", point.longitude())
            addProperty("latitude", point.latitude())
            addProperty("aircraftId", aircraftId)
            addProperty("serialNumber", droneSerialNumber.value)
        }
        // A start while one is loading or running is not sent and leaves the status as it is.
        if (!liveStreamStatus.compareAndSet(LiveStreamStatus.Idle, LiveStreamStatus.Loading)) return
        try {
            // A missing participants field counts as 0 participants.
            val state = api.start(body).stateOrThrow()
            participantCount.value = state.get("participants")?.asInt ?: 0
            liveStreamStatus.value = LiveStreamStatus.Streaming(LivestreamSource.IN_FLIGHT)
        } catch (e: Exception) {
            // Any failure, including cancellation of the coroutine, puts the status back to Idle
            // so a later start can pass the compareAndSet, then rethrows.
            liveStreamStatus.value = LiveStreamStatus.Idle
            throw e
        }
    }

    override suspend fun stopStreaming() {
        // The earlier status is kept so a failed stop can restore it; for example,
        // Streaming(IN_FLIGHT) comes back if the server answers 500.
        val status = liveStreamStatus.value
        liveStreamStatus.value = LiveStreamStatus.Loading
        try {
            api.stop().stateOrThrow()
            participantCount.value = 0
            liveStreamStatus.value = LiveStreamStatus.Idle
        } catch (e: Exception) {
            // The status is restored only if it is still Loading; if another call moved it on in
            // the meantime, that newer value is kept.
            liveStreamStatus.compareAndSet(LiveStreamStatus.Loading, status)
            throw e
        }
    }

    override fun isStreaming(): Boolean = liveStreamStatus.value is LiveStreamStatus.Streaming

    /**
     * Success needs both a 2xx code and a non-null body; a 204 with no body still throws, with the
     * code in the message.
     */
    private fun Response<JsonObject>.stateOrThrow(): JsonObject =
        body().takeIf { isSuccessful } ?: throw IllegalStateException("Livestream server answered ${code()}")
}

interface LiveStreamApi {
    @POST("livestream/start")
    suspend fun start(@Body body: JsonObject): Response<JsonObject>

    @POST("livestream/stop")
    suspend fun stop(): Response<JsonObject>
}
