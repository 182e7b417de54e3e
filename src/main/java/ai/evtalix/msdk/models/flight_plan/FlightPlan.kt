/*
 * Converts stored flight plan entities into the FlightPlan model. toFlightPlan copies most fields
 * unchanged and wraps the raw meter and second numbers in Measurement objects with explicit units.
 * It hands the nested extra data and the drone type to the two other converters below. The
 * conversion runs one way and keeps no state, so the functions can be called in any order.
 */
package ai.evtalix.msdk.models.flight_plan

import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanEntity
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanExtraData
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanExtraDataEntity
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanType
import ai.evtalix.aircontrol2.feature.flight_plan.room.WaypointMissionCameraModelOptionEntity
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption

data class FlightPlan(
    val accountId: Int? = null,
    val distance: Measurement,
    val droneType: WaypointMissionCameraModelOption,
    val extraData: FlightPlanExtraData,
    val flightDuration: Measurement,
    val id: String,
    val lastModified: Long,
    val missionName: String,
    val photoCount: Int,
    val savePath: String,
    val type: FlightPlanType,
    val userId: Int? = null,
    val waypointCount: Int
)

@Suppress("unused")
fun FlightPlanEntity.toFlightPlan(): FlightPlan {
    return FlightPlan(
        accountId = accountId,
        distance = Measurement(MeasurementUnit.Distance.ShortDistance.Meters, distanceMeters),
        droneType = droneType.toWaypointMissionCameraModelOption(),
        extraData = extraData.toFlightPlanExtraData(),
        flightDuration = Measurement(MeasurementUnit.Time.Seconds, flightDurationSec),
        id = id,
        lastModified = lastModified,
        missionName = missionName,
        photoCount = photoCount,
        savePath = savePath,
        type = type,
        userId = userId,
        waypointCount = waypointCount,
    )
}

@Suppress("unused")
fun FlightPlanExtraDataEntity.toFlightPlanExtraData(): FlightPlanExtraData {
    // Area and the maximum and minimum altitudes gain units (square meters and meters). Ground
    // sample distances and start coordinates pass through as plain values.
    return FlightPlanExtraData(
        mappingArea = Measurement(MeasurementUnit.Area.SquareMeters, mappingAreaMeters),
        maxAltitude = Measurement(MeasurementUnit.Distance.ShortDistance.Meters, maxAltitudeMeters),
        minAltitude = Measurement(MeasurementUnit.Distance.ShortDistance.Meters, minAltitudeMeters),
        obliqueGsd = obliqueGsd,
        orthoGsd = orthoGsd,
        startLatitude = startLatitude,
        startLongitude = startLongitude,
    )
}

@Suppress("unused")
fun WaypointMissionCameraModelOptionEntity.toWaypointMissionCameraModelOption(): WaypointMissionCameraModelOption =
    when (this) {
        WaypointMissionCameraModelOptionEntity.UNKNOWN -> WaypointMissionCameraModelOption.UNKNOWN
        WaypointMissionCameraModelOptionEntity.MAVIC_3E -> WaypointMissionCameraModelOption.MAVIC_3E
        WaypointMissionCameraModelOptionEntity.MAVIC_3T -> WaypointMissionCameraModelOption.MAVIC_3T
        WaypointMissionCameraModelOptionEntity.MAVIC_3M -> WaypointMissionCameraModelOption.MAVIC_3M
    }
