/*
 * Relays the mesh telemetry and livestream state flows to the UI and turns changes in flying
 * status into starts and stops of both. In init, a collector on isFlying first handles telemetry
 * when auto-telemetry is on, then the stream when auto-livestream is on. The user toggles route
 * through the same private enable and disable functions. Each of those checks the current state
 * first, so a call made in the wrong state does nothing. Starting a stream looks up the aircraft
 * id through the equipment service before calling the livestream service.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.feature.livestream.model.LivestreamSource
import ai.evtalix.aircontrol2.feature.manual_flight.model.AircraftItem
import ai.evtalix.aircontrol2.feature.manual_flight.view.components.search.model.EquipmentSearchResponse
import ai.evtalix.aircontrol2.services.airmesh.AirMeshService
import ai.evtalix.aircontrol2.services.airmesh.model.AirMeshBroadcastState
import ai.evtalix.aircontrol2.services.api.equipment.EquipmentService
import ai.evtalix.aircontrol2.services.api.livestream.LiveStreamService
import ai.evtalix.aircontrol2.services.api.livestream.model.LiveStreamStatus
import ai.evtalix.aircontrol2.util.ext.createToast
import ai.evtalix.common.model.DroneLocation
import android.app.Application
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mapbox.geojson.Point
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class LivestreamViewModel @Inject constructor(
    private val context: Application,
    private val airMeshService: AirMeshService,
    private val liveStreamService: LiveStreamService,
    private val equipmentService: EquipmentService,
) : ViewModel() {

    companion object {
        private const val TAG = "LivestreamViewModel"
    }

    val airMeshBroadcastState: StateFlow<AirMeshBroadcastState> = airMeshService.airMeshBroadcastState
    val airMeshPermission: StateFlow<Boolean> = airMeshService.airMeshPermission

    val isStreamingEnabled: StateFlow<Boolean> = liveStreamService.isStreamingEnabled
    val participantCount: StateFlow<Int> = liveStreamService.participantCount
    val isMuted: StateFlow<Boolean> = liveStreamService.isMuted
    val streamStatus: StateFlow<LiveStreamStatus> = liveStreamService.liveStreamStatus
    val droneLocation: StateFlow<DroneLocation?> = liveStreamService.dronePosition

    init {

        // Monitor when drone is taking off or landing
        viewModelScope.launch(Dispatchers.IO) {
            // Both auto flags are read at each emission rather than captured once, so changing
            // them affects the next takeoff or landing.
            liveStreamService.isFlying.collect { isFlying ->
                Log.d(TAG, "isFlying: $isFlying")
                if (liveStreamService.autoTelemetryEnabled.value) {
                    if (isFlying) {
                        enableLiveTelemetry()
                    } else {
                        disableLiveTelemetry()
                    }
                }

                if (!liveStreamService.autoLivestreamEnabled.value) {
                    // This ends only the current emission's handling, after telemetry has been
                    // handled, and collection continues for later emissions.
                    return@collect
                }

                if (isFlying) {
                    enableStream()
                } else {
                    disableStream()
                }
            }
        }

        viewModelScope.launch {
            // The serial number is only logged here; the enable functions read its current value
            // when they run.
            liveStreamService.droneSerialNumber.collect {
                Log.d(TAG, "init: Drone Serial Number=$it")
            }
        }

    }

    // --- AirMesh / Telemetry ---

    fun toggleAirMeshTelemetry() {
        viewModelScope.launch {
            // A press during Loading is dropped, not queued, so the user must press again once the
            // state settles.
            when (airMeshBroadcastState.value) {
                AirMeshBroadcastState.Broadcasting -> disableLiveTelemetry()
                AirMeshBroadcastState.Idle -> enableLiveTelemetry()
                AirMeshBroadcastState.Loading -> return@launch
            }
        }
    }

    private suspend fun enableLiveTelemetry() {
        // Only the Idle state starts telemetry. An auto start on takeoff while already
        // Broadcasting or Loading is a no-op, as is a duplicate toggle.
        if (airMeshBroadcastState.value !is AirMeshBroadcastState.Idle) {
            return
        }
        try {
            val droneSerialNumber = liveStreamService.droneSerialNumber.value
            // A failure is only logged; the broadcast state shown to the UI is whatever the
            // service holds afterwards.
            airMeshService.startLiveTelemetry(droneSerialNumber)
        } catch (e: Exception) {
            Log.d(TAG, "enableLiveTelemetry: E: ${e.localizedMessage}")
        }
    }

    private suspend fun disableLiveTelemetry() {
        // This mirrors enableLiveTelemetry: only the Broadcasting state stops, so a landing while
        // Idle or Loading changes nothing.
        if (airMeshBroadcastState.value !is AirMeshBroadcastState.Broadcasting) {
            return
        }
        try {
            airMeshService.stopLiveTelemetry()
        } catch (e: Exception) {
            Log.d(TAG, "disableLiveTelemetry: E: ${e.localizedMessage}")
        }
    }

    // --- Livestream ---

    fun toggleMute() {
        viewModelScope.launch(Dispatchers.IO) {
            liveStreamService.toggleMute()
        }
    }

    fun toggleStreaming() {
        viewModelScope.launch(Dispatchers.IO) {
            // Streaming is matched by type because it carries a source, while Idle and Loading are
            // matched as single values.
            when (streamStatus.value) {
                is LiveStreamStatus.Streaming -> disableStream()
                LiveStreamStatus.Idle -> enableStream()
                LiveStreamStatus.Loading -> return@launch
            }
        }
    }

    private suspend fun enableStream() {
        if (streamStatus.value !is LiveStreamStatus.Idle) {
            return
        }

        try {
            val location = droneLocation.value
            Log.d(TAG, "enableStream: DroneLocation: $location")
            // Fallback position when the drone location is not yet known
            val point = Point.fromLngLat(
                location?.longitude ?: -75.7127009,
                location?.latitude ?: 36.0710395
            )

            val droneSerialNumber = liveStreamService.droneSerialNumber.value
            // A null id is passed through unchanged, so streaming still starts when the aircraft
            // cannot be found.
            val aircraftId = getAircraftId(droneSerialNumber)
            liveStreamService.startStreamingAsync(point, aircraftId = aircraftId)
        } catch (e: Exception) {
            // getAircraftId catches its own errors, so this toast covers failures from building
            // the point or from startStreamingAsync; those failures are not logged.
            context.createToast(context.getString(R.string.unable_to_start_streaming))
        }
    }

    private suspend fun disableStream() {
        val currentStreamStatus = streamStatus.value
        if (currentStreamStatus !is LiveStreamStatus.Streaming) {
            return
        }

        // Streams whose source is SIDEBAR are left running here, both on landing and on a user
        // toggle from this view model.
        if (currentStreamStatus.source == LivestreamSource.SIDEBAR) {
            return
        }

        try {
            liveStreamService.stopStreaming()
        } catch (e: Exception) {
            Log.d(TAG, "disableStream: E: ${e.localizedMessage}")
            context.createToast(context.getString(R.string.unable_to_stop_streaming))
        }
    }

    /**
     * Returns null in four cases: a null serial number, a response other than Success, no matching
     * aircraft, or any exception.
     */
    private suspend fun getAircraftId(aircraftSerialNumber: String?): Int? {
        if (aircraftSerialNumber == null) {
            return null
        }

        try {
            return when (val res = equipmentService.getAircraft(aircraftSerialNumber)) {
                is EquipmentSearchResponse.Success -> {
                    // Other equipment types are dropped, and the first aircraft with an exactly
                    // equal serial number wins. For example, with serial "A1", a list holding one
                    // non-aircraft item and one AircraftItem("A1", id 7) yields 7.
                    res.list.filterIsInstance<AircraftItem>()
                        .find { it.serialNumber == aircraftSerialNumber }?.id
                }
                else -> null
            }
        } catch (e: Exception) {
            Log.d(TAG, "getAircraftId: E: ${e.localizedMessage}")
            return null
        }
    }

}
