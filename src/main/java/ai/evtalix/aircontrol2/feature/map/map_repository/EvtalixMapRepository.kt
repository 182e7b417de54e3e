/*
 * Persists the map style by enum name in shared preferences and mirrors it in two state flows: the
 * style, and a StyleUpdate carrying its Mapbox style URL.
 */
package ai.evtalix.aircontrol2.feature.map.map_repository

import ai.evtalix.aircontrol2.feature.map.model.MapStyleEvent
import ai.evtalix.aircontrol2.services.api.mapbox.model.EvtalixMapStyle
import ai.evtalix.aircontrol2.util.prefs.SharedPreferencesHelper
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The map style the user picked, kept across launches (streets until one is picked). Each pick
 * also posts a [MapStyleEvent.StyleUpdate] with the Mapbox style to load.
 */
@Singleton
class EvtalixMapRepository @Inject constructor(
    private val sharedPreferencesHelper: SharedPreferencesHelper
) {
    /**
     * Read once at construction; a missing or unrecognised stored name falls back to STREETS.
     */
    private val _style = MutableStateFlow(
        EvtalixMapStyle.entries.find { it.name == sharedPreferencesHelper.getString(STYLE_KEY, null) }
            ?: EvtalixMapStyle.STREETS
    )
    val style: StateFlow<EvtalixMapStyle> = _style.asStateFlow()

    /**
     * Seeded from the restored style, so the first collector gets a URL to load at once.
     */
    private val _mapStyleEvent = MutableStateFlow<MapStyleEvent>(MapStyleEvent.StyleUpdate(stylePath(_style.value)))
    val mapStyleEvent: StateFlow<MapStyleEvent> = _mapStyleEvent.asStateFlow()

    fun setStyle(style: EvtalixMapStyle) {
        sharedPreferencesHelper.putString(STYLE_KEY, style.name)
        _style.value = style
        // StateFlow skips equal values, so re-picking the current style emits no new event.
        _mapStyleEvent.value = MapStyleEvent.StyleUpdate(stylePath(style))
    }

    /**
     * Exhaustive when: a new style constant won't compile until it has a URL here.
     */
    private fun stylePath(style: EvtalixMapStyle) = when (style) {
        EvtalixMapStyle.STREETS -> "mapbox://styles/mapbox/streets-v12"
        EvtalixMapStyle.SATELLITE -> "mapbox://styles/mapbox/satellite-streets-v12"
    }

    private companion object {
        const val STYLE_KEY = "MAP_STYLE"
    }
}
