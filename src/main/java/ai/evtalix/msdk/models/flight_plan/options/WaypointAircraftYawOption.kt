/*
 * Pairs each aircraft heading mode with a label resource and the DJI waypoint yaw mode. It exposes
 * the subsets offered in different dropdowns and converts DJI template strings or enum values back
 * to an option, with MANUAL as the fallback.
 */
package ai.evtalix.msdk.models.flight_plan.options

import ai.evtalix.aircontrol2.R
import androidx.annotation.StringRes
import dji.sdk.wpmz.value.mission.WaylineWaypointYawMode

enum class WaypointAircraftYawOption(
    @StringRes val labelId: Int, val sdkYawMode: WaylineWaypointYawMode
) {
    ALONG_ROUTE(R.string.along_route, WaylineWaypointYawMode.FOLLOW_WAYLINE),
    MANUAL(R.string.manual, WaylineWaypointYawMode.MANUALLY),
    LOCK_YAW_AXIS(R.string.lock_yaw_axis, WaylineWaypointYawMode.FIXED),
    /**
     * DEFINED maps to SMOOTH_TRANSITION and appears only in the per-waypoint and area
     * advanced-settings lists, not in the global one.
     */
    DEFINED(R.string.defined, WaylineWaypointYawMode.SMOOTH_TRANSITION);

    companion object {
        fun getGlobalDropdownList(): List<WaypointAircraftYawOption> {
            return listOf(ALONG_ROUTE, MANUAL, LOCK_YAW_AXIS)
        }

        /**
         * Appends DEFINED to the global list, giving ALONG_ROUTE, MANUAL, LOCK_YAW_AXIS, DEFINED;
         * a new list is built on each access.
         */
        val waypointDropdownList: List<WaypointAircraftYawOption> get() {
            return getGlobalDropdownList() + DEFINED
        }

        val areaAdvancedSettingsDropdownList: List<WaypointAircraftYawOption> get() {
            return listOf(ALONG_ROUTE, DEFINED)
        }

        fun fromDji(fileValue: String): WaypointAircraftYawOption {
            return when (fileValue) {
                "followWayline" -> ALONG_ROUTE
                "manually" -> MANUAL
                "fixed" -> LOCK_YAW_AXIS
                "smoothTransition" -> DEFINED
                else -> MANUAL
            }
        }

        fun fromDji(sdkMode: WaylineWaypointYawMode): WaypointAircraftYawOption {
            return when (sdkMode) {
                WaylineWaypointYawMode.FOLLOW_WAYLINE -> ALONG_ROUTE
                WaylineWaypointYawMode.MANUALLY -> MANUAL
                WaylineWaypointYawMode.FIXED -> LOCK_YAW_AXIS
                WaylineWaypointYawMode.SMOOTH_TRANSITION -> DEFINED
                else -> MANUAL
            }
        }
    }
}
