/*
 * Declares the map-side point contract for a flight plan: an observable list of point info, plus
 * callbacks for selecting, deleting, moving, clicking and dragging points, and for loading or
 * clearing them.
 */
package ai.evtalix.msdk.features.flight_plan.repository

import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo

import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation

import kotlinx.coroutines.flow.StateFlow

interface IFlightPlanMapManager {

    val mapPointList: StateFlow<List<FlightPlanMapPointInfo>>


    /**
     * Selection and deletion each come in two forms: by list index or by the map annotation
     * itself.
     */
    fun onPointSelected(index: Int)
    fun onPointSelected(pointAnnotation: PointAnnotation)
    fun onPointDelete(index: Int)
    fun onPointDelete(pointAnnotation: PointAnnotation)
    fun onPointLocationChange(index: Int, latitude: Double, longitude: Double)
    fun loadMapPoints(mapPointList: List<FlightPlanMapPointInfo>)
    fun clearMapPoints()
    fun onMapClick(point: Point)
    fun onPointDrag(pointAnnotation: PointAnnotation)
}
