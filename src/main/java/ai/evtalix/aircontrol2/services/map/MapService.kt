package ai.evtalix.aircontrol2.services.map

import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import ai.evtalix.aircontrol2.feature.search.model.MarkerEvent
import ai.evtalix.aircontrol2.services.map.model.CameraLocation
import ai.evtalix.aircontrol2.services.map.model.LocationType
import com.mapbox.geojson.Point
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * App-wide map event bus: the latest marker tap and camera move, each read once by whichever map
 * takes it. Both start with an event that is already handled, so a new reader sees nothing.
 */
@Singleton
class MapService @Inject constructor() {
    private val _airspaceMarker = MutableStateFlow(handled(MarkerEvent("", Point.fromLngLat(0.0, 0.0))))
    val airspaceMarker: StateFlow<SingleEvent<MarkerEvent>> = _airspaceMarker.asStateFlow()

    private val _cameraLocation = MutableStateFlow(handled(CameraLocation(LocationType.Area(emptyList()))))
    val cameraLocation: StateFlow<SingleEvent<CameraLocation>> = _cameraLocation.asStateFlow()

    fun onMarkerEvent(event: MarkerEvent) {
        _airspaceMarker.value = SingleEvent(event)
    }

    fun onCameraUpdated(location: CameraLocation) {
        _cameraLocation.value = SingleEvent(location)
    }

    private fun <T> handled(content: T) = SingleEvent(content).also { it.contentIfNotHandled }
}
