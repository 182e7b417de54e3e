/*
 * Backs the pilot map screen. It passes on the map style, unit system, airspace marker, camera and
 * user-location streams from the repository, settings, map and location services. It also forwards
 * camera moves and marker events to the map service. Requests to centre on the user are built from
 * the location service's current value and all go through moveCameraEvent. Camera state is
 * converted to and from JSON text with Gson.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import ai.evtalix.aircontrol2.architecuture.viewmodels.ObservableViewModel
import ai.evtalix.aircontrol2.feature.map.map_repository.EvtalixMapRepository
import ai.evtalix.aircontrol2.feature.map.model.MapStyleEvent
import ai.evtalix.aircontrol2.feature.search.model.MarkerEvent
import ai.evtalix.aircontrol2.services.api.laanc.model.LaancSourceLayer
import ai.evtalix.aircontrol2.services.api.mapbox.model.EvtalixMapStyle
import ai.evtalix.aircontrol2.services.general_preferences.SettingsDataStore
import ai.evtalix.aircontrol2.services.location.LocationService
import ai.evtalix.aircontrol2.services.map.MapService
import ai.evtalix.aircontrol2.services.map.model.CameraHorizontalOffsetType
import ai.evtalix.aircontrol2.services.map.model.CameraLocation
import ai.evtalix.aircontrol2.services.map.model.LocationType
import ai.evtalix.aircontrol2.util.unit_conversions.UnitSystem

import android.app.Application
import android.location.Location
import android.view.View

import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraState

import javax.inject.Inject

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class PilotMapViewModel @Inject constructor(
    private val application: Application,
    private val evtalixMapRepository: EvtalixMapRepository,
    private val locationService: LocationService,
    private val mapService: MapService,
    private val gson: Gson,
    private val settingsDataStore: SettingsDataStore
) : ObservableViewModel(application) {

    companion object {
        private const val TAG = "MapViewModel"
    }

    val mapStyleEvent: StateFlow<MapStyleEvent> = evtalixMapRepository.mapStyleEvent

    val mapStyle: StateFlow<EvtalixMapStyle> = evtalixMapRepository.style

    /**
     * Collection starts at once in viewModelScope, and the value reads false until the first unit
     * setting arrives, so a setting that is not yet loaded counts as non-metric.
     */
    val isMetric = settingsDataStore.unitSettings.map { it.system == UnitSystem.METRIC }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val airspaceMarker: StateFlow<SingleEvent<MarkerEvent>> = mapService.airspaceMarker

    val cameraLocation: StateFlow<SingleEvent<CameraLocation>> = mapService.cameraLocation

    val userLocation: StateFlow<Location?> = locationService.location

    val croppedLaancSources: MutableMap<Int, LaancSourceLayer> = mutableMapOf()


    /**
     * Returns without moving the camera when no location is known yet. usePoint is passed on
     * unchanged.
     */
    fun onMyLocation(
        offsetType: CameraHorizontalOffsetType,
        usePoint: Boolean
    ) {
        val location = getLocationPoint() ?: return

        moveCameraEvent(
            CameraLocation(
                location = LocationType.Point(location),
                usePoint = usePoint
            )
        )
    }

    /**
     * Only the my-location button is handled and other view ids are ignored. Unlike onMyLocation,
     * it leaves every CameraLocation field except the point at its default.
     */
    fun onButtonClick(v: View) {
        when(v.id) {
            R.id.btnMyLocation -> {
                val location = getLocationPoint() ?: return

                moveCameraEvent(CameraLocation(location = LocationType.Point(location)))
            }
        }
    }

    fun onMarkerEvent(markerEvent: MarkerEvent) {
        mapService.onMarkerEvent(markerEvent)
    }

    /**
     * Both centring paths end here, and other callers can also pass any CameraLocation straight to
     * the map service.
     */
    fun moveCameraEvent(cameraLocation: CameraLocation) {
        mapService.onCameraUpdated(cameraLocation)
    }

    /**
     * Reads the flow's current value without waiting, so this gives null before the first fix.
     * Point takes longitude first, so latitude 40.0 and longitude -74.0 become
     * Point.fromLngLat(-74.0, 40.0).
     */
    private fun getLocationPoint(): Point? {
        val currentLocation: Location? = locationService.location.value

        currentLocation?.latitude?.let { lat ->
            currentLocation.longitude.let { long ->
                return Point.fromLngLat(long, lat)
            }
        }

        return null
    }

    fun serializePoint(point: CameraState): String {
        return gson.toJson(point)
    }

    /**
     * Expects JSON in the shape that serializePoint writes, and Gson throws on malformed JSON.
     */
    fun deserializePoint(point: String): CameraState {
        return gson.fromJson(point, CameraState::class.java)
    }
}
