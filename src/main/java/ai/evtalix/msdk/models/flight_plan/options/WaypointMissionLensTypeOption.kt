/*
 * Lists the lens types a waypoint mission can use and which ones each camera model offers; THERMAL
 * displays as "IR", the others as their constant names.
 */
package ai.evtalix.msdk.models.flight_plan.options

enum class WaypointMissionLensTypeOption {
    MS,
    RGB,
    THERMAL,
    WIDE;

    override fun toString(): String {
        return when (this) {
            THERMAL -> "IR"
            else -> super.toString()
        }
    }

    companion object {
        fun getSelectableLensType(cameraModel: WaypointMissionCameraModelOption): List<WaypointMissionLensTypeOption> {
            // With no else, every camera constant must be listed; UNKNOWN gets an empty list, so
            // no lens can be picked.
            return when (cameraModel) {
                WaypointMissionCameraModelOption.MAVIC_3E -> {
                    listOf(WIDE)
                }

                WaypointMissionCameraModelOption.MAVIC_3T -> {
                    listOf(
                        WIDE,
                        THERMAL
                    )
                }

                WaypointMissionCameraModelOption.MAVIC_3M -> {
                    listOf(
                        RGB,
                        MS
                    )
                }

                WaypointMissionCameraModelOption.UNKNOWN -> {
                    emptyList()
                }
            }
        }
    }
}
