/*
 * Pairs each aircraft yaw rotation direction with a label resource and the DJI yaw path mode, and
 * converts DJI template strings or enum values back to a direction, with AUTO as the fallback.
 */
package ai.evtalix.msdk.models.flight_plan.options

import ai.evtalix.aircontrol2.R
import androidx.annotation.StringRes
import dji.sdk.wpmz.value.mission.WaylineWaypointYawPathMode

enum class RotationDirectionType(
    @StringRes val labelId: Int,
    val sdkMode: WaylineWaypointYawPathMode
) {
    /**
     * AUTO is stored as FOLLOW_BAD_ARC, so both converters map that mode, and any value they do
     * not recognise, back to AUTO.
     */
    AUTO(R.string.night_mode_auto, WaylineWaypointYawPathMode.FOLLOW_BAD_ARC),
    CLOCKWISE(R.string.clockwise, WaylineWaypointYawPathMode.CLOCKWISE),
    COUNTERCLOCKWISE(R.string.counterclockwise, WaylineWaypointYawPathMode.COUNTER_CLOCKWISE);

    companion object {
        fun fromDJI(fileValue: String): RotationDirectionType {
            // Matching is exact and case-sensitive, so "Clockwise" gives AUTO.
            if (fileValue == "clockwise") return CLOCKWISE
            if (fileValue == "counterClockwise") return COUNTERCLOCKWISE
            return AUTO
        }

        fun fromDJI(mode: WaylineWaypointYawPathMode): RotationDirectionType {
            return when (mode) {
                WaylineWaypointYawPathMode.FOLLOW_BAD_ARC -> AUTO
                WaylineWaypointYawPathMode.COUNTER_CLOCKWISE -> COUNTERCLOCKWISE
                WaylineWaypointYawPathMode.CLOCKWISE -> CLOCKWISE
                else -> AUTO
            }
        }
    }

}
