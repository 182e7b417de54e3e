/*
 * Carries what a new flight plan starts from: an id, a title, map points as Mapbox Points, and the
 * chosen drone type and camera model.
 */
package ai.evtalix.msdk.models.flight_plan

import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionDroneTypeOption
import com.mapbox.geojson.Point

data class FlightPlanSeed(
    val id: String,
    val flightPlanTitle: String,
    val flightPlanPoints: List<Point>,
    val droneType: WaypointMissionDroneTypeOption,
    val cameraModel: WaypointMissionCameraModelOption,
)
