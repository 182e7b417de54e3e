package ai.evtalix.aircontrol2.feature.search.model

import com.mapbox.geojson.Point

/**
 * A tap on a map marker (e.g. an airspace), with the marker's id and position.
 */
data class MarkerEvent(
    val id: String,
    val point: Point
)
