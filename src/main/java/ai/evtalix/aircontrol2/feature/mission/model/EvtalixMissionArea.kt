package ai.evtalix.aircontrol2.feature.mission.model

import com.mapbox.geojson.Polygon

/**
 * Area of a mission: a polygon whose outer ring bounds the area, null when the mission has none.
 */
data class EvtalixMissionArea(
    val geometry: Polygon?
)
