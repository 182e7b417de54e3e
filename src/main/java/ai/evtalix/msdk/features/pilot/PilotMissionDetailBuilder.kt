/*
 * Builds a pilot mission detail from flight session mission data, or returns null when the mission
 * area or the title is missing. The area's geometry becomes a single-ring GeoJSON polygon. Turf
 * derives its area in square meters and a center point from that polygon. These values fill a
 * mapping-type FlightPlanUI whose start coordinates are that center, with an empty id, zero
 * duration, no distance or altitude, and a camera option derived from the given camera type.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanType
import ai.evtalix.aircontrol2.feature.flight_session.model.FlightSessionMissionData
import ai.evtalix.aircontrol2.models.toPoints
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.features.pilot.model.FlightPlanUI
import ai.evtalix.msdk.features.pilot.model.PilotMissionDetail
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.turf.TurfMeasurement
import dji.sdk.keyvalue.value.camera.CameraType

fun buildPilotMissionDetail(
    data: FlightSessionMissionData?,
    cameraType: CameraType,
): PilotMissionDetail? {
    val areaPolygon = data?.missionArea
    val title = data?.missionTitle
    if (areaPolygon !== null && title !== null) {
        val geometry = areaPolygon.geometry
        val points = (geometry?.toPoints()) ?: emptyList()
        val polygon =
            Feature.fromGeometry(
                com.mapbox.geojson.Polygon.fromLngLats(listOf(points)),
            )
        val area = TurfMeasurement.area(polygon)
        val geometryCoordinates =
            TurfMeasurement.center(polygon).geometry() as Point
        val lng = geometryCoordinates.longitude()
        val lat = geometryCoordinates.latitude()
        // Passed as orthoGsd and fixed at zero here.
        val overlap = 0.0

        return PilotMissionDetail(
            title,
            areaPolygon,
            FlightPlanUI(
                id = "",
                flightPlanName = title,
                startLongitude = lng,
                startLatitude = lat,
                distance = null,
                flightDuration = Measurement(MeasurementUnit.Time.Seconds, 0.0),
                flightPlanType = FlightPlanType.MAPPING,
                orthoGsd = overlap,
                mappingArea = Measurement(MeasurementUnit.Area.SquareMeters, area),
                altitude = null,
                WaypointMissionCameraModelOption.fromDjiCamera(cameraType),
            ),
        )
    }
    return null
}
