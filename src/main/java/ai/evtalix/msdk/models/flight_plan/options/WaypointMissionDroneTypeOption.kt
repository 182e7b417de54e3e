/*
 * Maps drone-type choices to the DJI SDK's WaylineDroneType, reads them back from DJI template
 * codes or camera models, and supplies display labels. Only MAVIC_3_SERIES is offered for
 * selection, and M3D_SERIES and UNKNOWN both carry WaylineDroneType.UNKNOWN.
 */
package ai.evtalix.msdk.models.flight_plan.options

import dji.sdk.wpmz.value.mission.WaylineDroneType

enum class WaypointMissionDroneTypeOption (
    val waylineDroneType: WaylineDroneType
) {
    M30_SERIES(WaylineDroneType.PM320),
    M300_RTK(WaylineDroneType.PM430),
    M350_RTK(WaylineDroneType.PM431),
    MAVIC_3_SERIES(WaylineDroneType.WM265),
    M3D_SERIES(WaylineDroneType.UNKNOWN),

    UNKNOWN(WaylineDroneType.UNKNOWN);

    override fun toString(): String {
        return when (this) {
            M3D_SERIES -> "Matrice 3D Series"
            M30_SERIES -> "M30 Series"
            // Replacing underscores turns M300_RTK into "M300 RTK" and M350_RTK into "M350 RTK".
            M300_RTK, M350_RTK -> super.toString().replace('_', ' ')
            // Build flavor name decides the display label
            MAVIC_3_SERIES -> if ("productionRaptor".contains("raptor", true)) {
                "Raptor Series"
            } else {
                "M3 Series"
            }
            UNKNOWN -> super.toString()
        }
    }

    companion object {
        /**
         * Codes not listed fall back to MAVIC_3_SERIES, so this never returns UNKNOWN or
         * M3D_SERIES.
         */
        fun fromDjiTemplate(droneType: Int): WaypointMissionDroneTypeOption {
            return when (droneType) {
                60 -> M300_RTK
                67 -> M30_SERIES
                77 -> MAVIC_3_SERIES
                89 -> M350_RTK
                else -> MAVIC_3_SERIES
            }
        }

        val selectableDroneTypes: List<WaypointMissionDroneTypeOption>
            get() = WaypointMissionDroneTypeOption.values().filter {
                it == MAVIC_3_SERIES
            }

        fun fromCamera(camera: WaypointMissionCameraModelOption): WaypointMissionDroneTypeOption {
            // With no else branch, this when must cover every camera constant, so a new camera
            // model won't compile until it is mapped here.
            return when (camera) {
                WaypointMissionCameraModelOption.MAVIC_3E, WaypointMissionCameraModelOption.MAVIC_3T, WaypointMissionCameraModelOption.MAVIC_3M -> {
                    MAVIC_3_SERIES
                }

                WaypointMissionCameraModelOption.UNKNOWN -> UNKNOWN
            }
        }
    }
}
