package ai.evtalix.aircontrol2.feature.flight_plan.room

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Where a mission run stopped, to resume from: the wayline and waypoint, the progress along the
 * segment and the selected wayline ids ("0,2,5").
 */
@Entity(tableName = "flight_plan_progress")
data class FlightPlanProgressEntity(
    @PrimaryKey val flightPlanId: String,
    val segmentProgress: Double,
    val selectedWaylineIds: String,
    val waylineId: Int,
    val waypointId: Int
)
