// Stand-in for DJI's Mobile SDK v5 (WPMZ enum), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public enum WaylineWaypointYawMode { FIXED, FOLLOW_WAYLINE, MANUALLY, SMOOTH_TRANSITION }
