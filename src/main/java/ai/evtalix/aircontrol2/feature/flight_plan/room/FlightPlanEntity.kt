package ai.evtalix.aircontrol2.feature.flight_plan.room

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A saved flight plan: its KMZ at [savePath] plus summary values. [accountId] is the signed-in
 * account and [userId] the active profile when the plan was saved.
 */
@Entity(tableName = "flight_plans")
data class FlightPlanEntity(
    val accountId: Int?,
    val distanceMeters: Double,
    val droneType: WaypointMissionCameraModelOptionEntity,
    @Embedded val extraData: FlightPlanExtraDataEntity,
    val flightDurationSec: Long,
    @PrimaryKey val id: String,
    val lastModified: Long,
    val missionName: String,
    val photoCount: Int,
    val savePath: String,
    val type: FlightPlanType,
    val userId: Int?,
    val waypointCount: Int
)

/** Area, altitude, GSD and start-point extras of a plan, in metres, m² and degrees. */
data class FlightPlanExtraDataEntity(
    val mappingAreaMeters: Double,
    val maxAltitudeMeters: Double,
    val minAltitudeMeters: Double,
    val obliqueGsd: Double,
    val orthoGsd: Double,
    val startLatitude: Double,
    val startLongitude: Double
)

enum class FlightPlanType {
    WAYPOINT,
    MAPPING
}

/** Camera model a plan was made for. */
enum class WaypointMissionCameraModelOptionEntity {
    UNKNOWN,
    MAVIC_3E,
    MAVIC_3T,
    MAVIC_3M
}
