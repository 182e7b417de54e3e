/*
 * Exposes the HDMI streaming settings to the HD menu. It reads the chosen stream type and aircraft
 * camera from the pilot streaming data store, and writes user choices back there in viewModelScope
 * coroutines. Camera streams and stream modes come from the DJI camera manager.
 * streamSettingEnabled uses the live stream status to decide whether the settings may be changed.
 */
package ai.evtalix.msdk.ui.dji.hd_menu

import ai.evtalix.aircontrol2.feature.livestream.model.LivestreamSource
import ai.evtalix.aircontrol2.services.api.livestream.LiveStreamService
import ai.evtalix.aircontrol2.services.api.livestream.model.LiveStreamStatus
import ai.evtalix.msdk.features.pilot.model.StreamCamera
import ai.evtalix.msdk.features.pilot.model.StreamType
import ai.evtalix.msdk.features.pilot.store.PilotStreamingDataStore
import ai.evtalix.msdk.managers.DJIManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class HDMenuViewModel @Inject constructor(private val streamingDataStore: PilotStreamingDataStore, private val djiManager: DJIManager, private val liveStreamService: LiveStreamService) : ViewModel()
{
    val hdmiType: Flow<StreamType> = streamingDataStore.HDMIType
    val hdmiCamera: Flow<StreamCamera> = streamingDataStore.aircraftHDMICamera
    /**
     * Editing is allowed while idle or loading, but during streaming only when the source is
     * IN_FLIGHT; any other source disables it.
     */
    val streamSettingEnabled: Flow<Boolean> = liveStreamService.liveStreamStatus
        .map {
            when (it)
            {
                LiveStreamStatus.Idle -> true
                LiveStreamStatus.Loading -> true
                is LiveStreamStatus.Streaming -> it.source == LivestreamSource.IN_FLIGHT
            }
        }
    val cameraStreams: StateFlow<List<StreamCamera>> = djiManager.cameraManager.availableCameraStreams

    fun setHDMISource(type:StreamType)
    {
        // The write is tied to the view model's lifetime and is cancelled if the view model is
        // cleared first.
        viewModelScope.launch {
            streamingDataStore.setHDMIType(type)
        }
    }

    fun setHDMICamera(streamCamera: StreamCamera)
    {
        viewModelScope.launch {
            streamingDataStore.setAircraftHDMICamera(streamCamera)
        }
    }

    /**
     * This is a getter, so each read queries the camera manager afresh instead of caching the
     * list.
     */
    val streamModes: List<StreamType> get()
    {
        return djiManager.cameraManager.getAvailableStreamModes()
    }
}
