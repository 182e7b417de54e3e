package ai.evtalix.aircontrol2.services.map.model

/**
 * Camera target: a single point, or an area the camera fits.
 */
sealed class LocationType {
    data class Point(val point: com.mapbox.geojson.Point) : LocationType()
    data class Area(val area: List<com.mapbox.geojson.Point>) : LocationType()
}
