/*
 * Describes the camera payloads a waypoint mission can target, each with a name resource, a DJI
 * payload type and the sub-type number used in DJI wayline data. Converters turn a DJI drone type
 * plus sub-type, the app's drone type option or a live camera type into an option, with UNKNOWN as
 * the fallback. An extension maps each option to the matching stored entity enum.
 */
package ai.evtalix.msdk.models.flight_plan.options

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.feature.flight_plan.room.WaypointMissionCameraModelOptionEntity
import androidx.annotation.StringRes
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.wpmz.value.mission.WaylineDroneType
import dji.sdk.wpmz.value.mission.WaylinePayloadType

enum class WaypointMissionCameraModelOption(
    @StringRes val fullNameId: Int,
    val sdkPayload: WaylinePayloadType,
    val subTypeEnum: Int
) {
    MAVIC_3E(R.string.dji_mavic_3e, WaylinePayloadType.WM265E, 0),
    MAVIC_3T(R.string.dji_mavic_3t, WaylinePayloadType.WM265T, 1),
    MAVIC_3M(R.string.dji_mavic_3m, WaylinePayloadType.WM265M, 2),

    // Use as default when unrecognized
    UNKNOWN(-1, WaylinePayloadType.UNKNOWN, -1);

    val isThermal: Boolean get() {
        return this == MAVIC_3T
    }

    companion object {
        /**
         * Only MAVIC_3_SERIES offers cameras, and MAVIC_3M is left out of its list; any other
         * drone type gets an empty list.
         */
        fun getCameraOptions(droneType: WaypointMissionDroneTypeOption): List<WaypointMissionCameraModelOption> {
            return if (droneType == WaypointMissionDroneTypeOption.MAVIC_3_SERIES) {
                listOf(MAVIC_3E, MAVIC_3T)
            } else {
                listOf()
            }
        }

        fun getSupportedCameraOptions(): List<WaypointMissionCameraModelOption> {
            return listOf(MAVIC_3E, MAVIC_3T)
        }

        /**
         * Only the WM265 drone type is recognised, and its sub-type 0, 1 or 2 selects 3E, 3T or
         * 3M; WM265 with sub-type 5, or any other drone, gives UNKNOWN.
         */
        fun fromDji(
            droneType: WaylineDroneType, subTypeEnum: Int
        ): WaypointMissionCameraModelOption {
            when (droneType) {
                WaylineDroneType.WM265 -> {
                    when (subTypeEnum) {
                        0 -> {
                            return MAVIC_3E
                        }
                        1 -> {
                            return MAVIC_3T
                        }
                        2 -> {
                            return MAVIC_3M
                        }
                        else -> return UNKNOWN
                    }
                }
                else -> return UNKNOWN
            }
        }

        fun fromDji(
            selectedDroneType: WaypointMissionDroneTypeOption, subTypeEnum: Int
        ): WaypointMissionCameraModelOption {
            // Delegates through the option's waylineDroneType, so both overloads share one
            // mapping.
            return fromDji(selectedDroneType.waylineDroneType, subTypeEnum)
        }

        /**
         * Maps the camera reported by the aircraft; cameras other than M3E, M3T and M3M give
         * UNKNOWN.
         */
        fun fromDjiCamera(cameraType: CameraType): WaypointMissionCameraModelOption {
            when (cameraType) {
                CameraType.M3E -> {
                    return MAVIC_3E
                }
                CameraType.M3T -> {
                    return MAVIC_3T
                }
                CameraType.M3M -> {
                    return MAVIC_3M
                }
                else -> return UNKNOWN
            }
        }

    }

    /**
     * The literal being checked contains "raptor" when case is ignored, so MAVIC_3E prints
     * "Raptor" and MAVIC_3T prints "Raptor T"; MAVIC_3M and UNKNOWN print an empty string.
     */
    override fun toString(): String {
        return when (this) {
            MAVIC_3E -> {
                if ("productionRaptor".contains("raptor", true)) {
                    "Raptor"
                } else {
                    "M3E"
                }
            }
            MAVIC_3T -> {
                if ("productionRaptor".contains("raptor", true)) {
                    "Raptor T"
                } else {
                    "M3T"
                }
            }
            else -> ""
        }
    }

}

/**
 * The when has no else branch and covers all four entries, so a new entry will not compile until
 * it is mapped here.
 */
fun WaypointMissionCameraModelOption.toWaypointMissionCameraModelOptionEntity(): WaypointMissionCameraModelOptionEntity = when (this) {
    WaypointMissionCameraModelOption.MAVIC_3E -> WaypointMissionCameraModelOptionEntity.MAVIC_3E
    WaypointMissionCameraModelOption.MAVIC_3T -> WaypointMissionCameraModelOptionEntity.MAVIC_3T
    WaypointMissionCameraModelOption.MAVIC_3M -> WaypointMissionCameraModelOptionEntity.MAVIC_3M
    WaypointMissionCameraModelOption.UNKNOWN -> WaypointMissionCameraModelOptionEntity.UNKNOWN
}
