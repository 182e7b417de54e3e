package ai.evtalix.msdk.models.flight_plan.options

import ai.evtalix.aircontrol2.feature.flight_plan.room.WaypointMissionCameraModelOptionEntity

/**
 * Maps each option to the entity constant of the same name. The when is exhaustive, so a new
 * camera option will not compile until it gets a branch here.
 */
fun WaypointMissionCameraModelOption.toWaypointMissionCameraModelOptionEntity(): WaypointMissionCameraModelOptionEntity = when (this) {
    WaypointMissionCameraModelOption.MAVIC_3E -> WaypointMissionCameraModelOptionEntity.MAVIC_3E
    WaypointMissionCameraModelOption.MAVIC_3T -> WaypointMissionCameraModelOptionEntity.MAVIC_3T
    WaypointMissionCameraModelOption.MAVIC_3M -> WaypointMissionCameraModelOptionEntity.MAVIC_3M
    WaypointMissionCameraModelOption.UNKNOWN -> WaypointMissionCameraModelOptionEntity.UNKNOWN
}
