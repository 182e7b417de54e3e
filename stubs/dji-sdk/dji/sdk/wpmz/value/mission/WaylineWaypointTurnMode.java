// Stand-in for DJI's Mobile SDK v5 (WPMZ enum), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public enum WaylineWaypointTurnMode { COORDINATE_TURN, TO_POINT_AND_PASS_WITH_CONTINUITY_CURVATURE, TO_POINT_AND_STOP_WITH_CONTINUITY_CURVATURE, TO_POINT_AND_STOP_WITH_DISCONTINUITY_CURVATURE }
