/*
 * Pairs each altitude reference with a label resource and the DJI wayline altitude mode, and
 * converts DJI enum values or template strings back to an option, falling back to ALT.
 */
package ai.evtalix.msdk.models.flight_plan.options

import ai.evtalix.aircontrol2.R
import androidx.annotation.StringRes
import dji.sdk.wpmz.value.mission.WaylineAltitudeMode

enum class WaypointMissionAltitudeModeOption(
    @StringRes val labelId: Int,
    val sdkMode: WaylineAltitudeMode
) {

    ALT(R.string.relative_to_takeoff_point, WaylineAltitudeMode.RELATIVE_TO_START_POINT),
    AGL(R.string.evtalix_agl, WaylineAltitudeMode.ABOVE_GROUND_LEVEL),
    /**
     * ASL is stored as the EGM96 geoid height mode.
     */
    ASL(R.string.evtalix_asl, WaylineAltitudeMode.EGM96);

    companion object {
        fun fromDji(sdkMode: WaylineAltitudeMode): WaypointMissionAltitudeModeOption {
            return when (sdkMode) {
                WaylineAltitudeMode.RELATIVE_TO_START_POINT -> ALT
                WaylineAltitudeMode.EGM96 -> ASL
                WaylineAltitudeMode.ABOVE_GROUND_LEVEL -> AGL
                else -> ALT
            }
        }

        fun fromDjiTemplate(option: String): WaypointMissionAltitudeModeOption {
            return when (option) {
                "relativeToStartPoint" -> ALT
                "aboveGroundLevel" -> AGL
                "EGM96" -> ASL
                else -> ALT
            }
        }

        /**
         * Leaves out AGL, so the dropdown offers only ALT and ASL, while both parsers can still
         * yield AGL.
         */
        val dropdownList: List<WaypointMissionAltitudeModeOption> get() {
            return listOf(ALT, ASL)
        }
    }
}
