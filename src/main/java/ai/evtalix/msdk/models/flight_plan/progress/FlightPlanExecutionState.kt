/*
 * Collapses the SDK's waypoint mission execution states into a smaller set of app states, each
 * paired with a string resource id for its on-screen label; fromDji is where that mapping happens.
 */
package ai.evtalix.msdk.models.flight_plan.progress

import ai.evtalix.aircontrol2.R
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionExecuteState

enum class FlightPlanExecutionState(
    val labelId: Int
) {

    EXECUTING(R.string.executing_flight_route),

    /** Mission is finished. */
    FINISHED(R.string.complete_standard),

    /** Mission is paused. */
    PAUSED(R.string.route_paused),

    /** Mission is ready to go. */
    READY(R.string.route_ready),

    /**
     * Returned for IDLE, for null and for any SDK state not listed in fromDji.
     */
    UNKNOWN(R.string.unknown),

    UPLOADING(R.string.uploading);

    companion object {

        /**
         * Maps a [WaypointMissionExecuteState] to a [FlightPlanExecutionState].
         */
        fun fromDji(state: WaypointMissionExecuteState?): FlightPlanExecutionState = when (state) {
            WaypointMissionExecuteState.IDLE -> UNKNOWN
            WaypointMissionExecuteState.READY -> READY
            WaypointMissionExecuteState.UPLOADING -> UPLOADING
            // Preparing, entering the wayline and recovering all count as executing, so the label
            // does not flicker between these steps.
            WaypointMissionExecuteState.PREPARING -> EXECUTING
            WaypointMissionExecuteState.ENTER_WAYLINE -> EXECUTING
            WaypointMissionExecuteState.EXECUTING -> EXECUTING
            WaypointMissionExecuteState.INTERRUPTED -> PAUSED
            WaypointMissionExecuteState.RECOVERING -> EXECUTING
            WaypointMissionExecuteState.FINISHED -> FINISHED
            // A return to the start point counts as finished.
            WaypointMissionExecuteState.RETURN_TO_START_POINT -> FINISHED
            else -> UNKNOWN
        }
    }

}
