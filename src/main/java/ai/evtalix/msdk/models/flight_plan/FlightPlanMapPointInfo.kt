/*
 * Immutable map marker data whose copy changes only the drag and selection flags and keeps the id
 * and position. toPoint builds a Mapbox Point in longitude, latitude order and adds the optional
 * offset to the longitude.
 */
package ai.evtalix.msdk.models.flight_plan

import com.mapbox.geojson.Point

class FlightPlanMapPointInfo(
    val id: Int,
    val isDraggable: Boolean,
    val isSelected: Boolean,
    val latitude: Double,
    val longitude: Double,
) {
    fun copy(
        isDraggable: Boolean = this.isDraggable,
        isSelected: Boolean = this.isSelected,
    ): FlightPlanMapPointInfo =
        FlightPlanMapPointInfo(
            id = id,
            isDraggable = isDraggable,
            isSelected = isSelected,
            latitude = latitude,
            longitude = longitude,
        )

    fun toPoint(horizontalOffset: Double = 0.0): Point = Point.fromLngLat(longitude + horizontalOffset, latitude)
}
