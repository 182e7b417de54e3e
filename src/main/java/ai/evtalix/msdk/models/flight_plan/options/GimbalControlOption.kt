/*
 * Pairs each gimbal pitch choice with a string label resource and the DJI waypoint pitch mode, and
 * converts DJI values, given as an enum or a template string, back to a choice.
 */
package ai.evtalix.msdk.models.flight_plan.options

import ai.evtalix.aircontrol2.R
import androidx.annotation.StringRes
import dji.sdk.wpmz.value.mission.WaylineWaypointPitchMode

enum class GimbalControlOption(
    @StringRes val labelId: Int, val sdkMode: WaylineWaypointPitchMode
) {
    FOR_EACH_WAYPOINT(R.string.for_each_waypoint, WaylineWaypointPitchMode.USE_POINT_SETTING),
    MANUAL(R.string.manual, WaylineWaypointPitchMode.MANUALLY);

    companion object {

        /**
         * Puts MANUAL first, which differs from declaration order.
         */
        fun getDropdownList(): List<GimbalControlOption> {
            return listOf(MANUAL, FOR_EACH_WAYPOINT)
        }

        /**
         * Parses the pitch-mode string from a DJI template; unknown strings fall back to MANUAL,
         * as unknown modes do in the enum overload below.
         */
        fun fromDji(value: String): GimbalControlOption {
            return when (value) {
                "usePointSetting" -> FOR_EACH_WAYPOINT
                "manually" -> MANUAL
                else -> MANUAL
            }
        }

        fun fromDji(sdkMode: WaylineWaypointPitchMode): GimbalControlOption {
            return when (sdkMode) {
                WaylineWaypointPitchMode.MANUALLY -> MANUAL
                WaylineWaypointPitchMode.USE_POINT_SETTING -> FOR_EACH_WAYPOINT
                else -> MANUAL
            }
        }
    }

}
