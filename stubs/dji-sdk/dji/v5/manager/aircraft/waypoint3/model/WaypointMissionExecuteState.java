// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.aircraft.waypoint3.model;

public enum WaypointMissionExecuteState {
    IDLE, READY, UPLOADING, PREPARING, ENTER_WAYLINE, EXECUTING, INTERRUPTED, RECOVERING, FINISHED, RETURN_TO_START_POINT
}
