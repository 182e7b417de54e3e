/*
 * Pairs each end-of-mission behaviour with a label resource and the DJI wayline finished action,
 * and converts DJI enum values or template strings back to an option.
 */
package ai.evtalix.msdk.models.flight_plan.options

import ai.evtalix.aircontrol2.R
import dji.sdk.wpmz.value.mission.WaylineFinishedAction

enum class MissionCompletionOption(
    val labelId: Int,
    val sdkAction: WaylineFinishedAction
) {
    HOVER(R.string.exit_route_mode, WaylineFinishedAction.NO_ACTION),
    RTH(R.string.return_to_home, WaylineFinishedAction.GO_HOME),
    LAND(R.string.land, WaylineFinishedAction.AUTO_LAND),
    RETURN_TO_START_HOVER(
        R.string.return_to_start_hover,
        WaylineFinishedAction.GOTO_FIRST_WAYPOINT
    );

    companion object {
        /**
         * Builds a new list on each access, in declaration order.
         */
        val dropdownList: List<MissionCompletionOption> get() {
            return listOf(HOVER, RTH, LAND, RETURN_TO_START_HOVER)
        }

        /**
         * Any DJI action not listed falls back to RTH, just as unknown strings do in
         * fromDjiTemplate.
         */
        fun fromDji(sdkAction: WaylineFinishedAction): MissionCompletionOption {
            return when (sdkAction) {
                WaylineFinishedAction.NO_ACTION -> HOVER
                WaylineFinishedAction.GO_HOME -> RTH
                WaylineFinishedAction.AUTO_LAND -> LAND
                WaylineFinishedAction.GOTO_FIRST_WAYPOINT -> RETURN_TO_START_HOVER
                else -> RTH
            }
        }

        /**
         * Reads template strings, so "goHome" gives RTH and "autoLand" gives LAND.
         */
        fun fromDjiTemplate(option: String): MissionCompletionOption {
            return when (option) {
                "autoLand" -> LAND
                "noAction" -> HOVER
                "goHome" -> RTH
                "gotoFirstWaypoint" -> RETURN_TO_START_HOVER
                else -> RTH
            }
        }
    }
}
