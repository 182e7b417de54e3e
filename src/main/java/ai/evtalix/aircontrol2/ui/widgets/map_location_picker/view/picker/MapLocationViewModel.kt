/*
 * Holds the picked point and its looked-up address as read-only state flows, along with the unit
 * settings from the settings store. setCurrentPoint stores a point and then starts an address
 * lookup in viewModelScope. The lookup sends the point as longitude,latitude text to the search
 * repository, restricted to QueryType.ADDRESS, and keeps the first suggestion's full address. A
 * reply is written only if its point is still the current one, so late replies for older points
 * are dropped.
 */
package ai.evtalix.aircontrol2.ui.widgets.map_location_picker.view.picker

import ai.evtalix.aircontrol2.feature.search.repository.SearchRepository
import ai.evtalix.aircontrol2.services.general_preferences.SettingsDataStore
import ai.evtalix.aircontrol2.util.ext.getUnitSystem
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.mapbox.geojson.Point
import com.mapbox.search.QueryType

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MapLocationViewModel @Inject constructor(
    private val searchRepository: SearchRepository,
    private val settingsDataStore: SettingsDataStore
): ViewModel() {
    /**
     * The point is null until setCurrentPoint is first called. The address stays null until a
     * lookup finishes and is not cleared when the point changes.
     */
    private val _currentPoint = MutableStateFlow<Point?>(null)
    val currentPoint: StateFlow<Point?> = _currentPoint.asStateFlow()
    private val _address = MutableStateFlow<String?>(null)
    val address: StateFlow<String?> = _address.asStateFlow()

    /**
     * With SharingStarted.Eagerly, collection starts when the view model is created and runs until
     * viewModelScope is cancelled.
     */
    val unitSettings = settingsDataStore
        .unitSettings
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            // Initial value to use until real data is loaded
            initialValue = MeasurementUnitSetting.getDefaultSetting(
                getUnitSystem(Locale.getDefault())
            )
        )

    fun setCurrentPoint(point: Point) {
        // The point is stored before the lookup starts, so the currency check inside getAddress
        // compares against this point.
        _currentPoint.value = point
        getAddress(point)
    }

    private fun getAddress(point: Point) {
        // Earlier lookups are not cancelled; a result is kept only if its point is still current.
        viewModelScope.launch {
            val suggestions = searchRepository.getAddressSuggestions(
                "${point.longitude()},${point.latitude()}",
                null,
                listOf(QueryType.ADDRESS),
                1
            )
            val suggestion = suggestions.firstOrNull()
            if (_currentPoint.value == point) {
                // If there are no suggestions or fullAddress is null, the address is set to null.
                _address.value = suggestion?.fullAddress
            }
        }
    }
}
