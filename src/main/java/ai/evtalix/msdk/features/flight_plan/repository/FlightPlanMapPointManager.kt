/*
 * Keeps the editable list of flight-plan map points in a MutableStateFlow and exposes it
 * read-only. Every edit builds a new list and assigns it, so collectors receive each change.
 * Annotation-based handlers read an integer "pointId" from the annotation's JSON data and delegate
 * to the index-based overloads. They rely on ids that onMapClick and onPointDelete assign as list
 * positions.
 */
package ai.evtalix.msdk.features.flight_plan.repository

import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class FlightPlanMapPointManager: IFlightPlanMapManager {
    private val _mapPointList: MutableStateFlow<List<FlightPlanMapPointInfo>> = MutableStateFlow(emptyList())
    override val mapPointList: StateFlow<List<FlightPlanMapPointInfo>> = _mapPointList.asStateFlow()

    override fun clearMapPoints() {
        _mapPointList.value = emptyList()
    }

    override fun loadMapPoints(mapPointList: List<FlightPlanMapPointInfo>) {
        _mapPointList.value = mapPointList
    }

    override fun onMapClick(point: Point) {
        // Clears every selection, then appends a point whose id is the old list size; with ids
        // 0..2 present, the new point gets id 3.
        _mapPointList.value = mapPointList.value.map { it.copy(isSelected = false) } + FlightPlanMapPointInfo(mapPointList.value.size, true, true, point.latitude(), point.longitude())
    }

    override fun onPointDelete(index: Int) {
        val localList = mapPointList.value.toMutableList()
        localList.removeAt(index)
        // Renumbers ids to match positions and sets both flags only on the new last point:
        // deleting index 1 of ids 0,1,2 leaves ids 0,1 with id 1 flagged.
        _mapPointList.value = localList.mapIndexed { i, flightMapPointInfo ->
            FlightPlanMapPointInfo(i, localList.lastIndex == i, localList.lastIndex == i, flightMapPointInfo.latitude, flightMapPointInfo.longitude)
        }
    }

    override fun onPointDelete(pointAnnotation: PointAnnotation) {
        val pointData = pointAnnotation.data?.asJsonObject
        if (pointData != null) {
            onPointDelete(pointData.get("pointId").asInt)
        }
    }

    override fun onPointLocationChange(index: Int, latitude: Double, longitude: Double) {
        val updatedPoint = FlightPlanMapPointInfo(index, true, true, latitude, longitude)
        _mapPointList.value = mapPointList.value.toMutableList().also { localList ->
            localList[index] = updatedPoint
        }
    }

    override fun onPointDrag(pointAnnotation: PointAnnotation) {
       if (!pointAnnotation.isDraggable) return

        val pointData = pointAnnotation.data?.asJsonObject
        if (pointData != null) {
            val pointId = pointData.get("pointId").asInt
            val updatedPoint = FlightPlanMapPointInfo(pointId, true, true, pointAnnotation.point.latitude(), pointAnnotation.point.longitude())
            // Looks the point up by id, not position; the pointId must be in the list, since a -1
            // index would throw on assignment.
            val index = mapPointList.value.indexOfFirst { it.id == pointId }
            _mapPointList.value = mapPointList.value.toMutableList().also { localList ->
                localList[index] = updatedPoint
            }
        }
    }

    override fun onPointSelected(index: Int) {
        _mapPointList.value = mapPointList.value.map {
            // Matches the argument against ids; if none match, every point ends up unselected.
            it.copy(isSelected = it.id == index)
        }
    }

    override fun onPointSelected(pointAnnotation: PointAnnotation) {
        val pointData = pointAnnotation.data?.asJsonObject
        if (pointData != null) {
            onPointSelected(pointData.get("pointId").asInt)
        }
    }
}
