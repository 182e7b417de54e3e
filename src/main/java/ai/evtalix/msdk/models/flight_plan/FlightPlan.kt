package ai.evtalix.msdk.models.flight_plan

import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanExtraData
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanType
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption

/**
 * accountId and userId are the only optional fields, defaulting to null; every other value must be
 * supplied. Equality compares all fields, lastModified included.
 */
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
