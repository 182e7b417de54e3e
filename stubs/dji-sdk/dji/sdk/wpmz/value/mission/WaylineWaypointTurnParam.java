// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class WaylineWaypointTurnParam {
    private WaylineWaypointTurnMode turnMode = WaylineWaypointTurnMode.TO_POINT_AND_STOP_WITH_DISCONTINUITY_CURVATURE;
    public WaylineWaypointTurnMode getTurnMode() { return turnMode; }
    public void setTurnMode(WaylineWaypointTurnMode v) { turnMode = v; }
    private Double turnDampingDistance = 0.0;
    public Double getTurnDampingDistance() { return turnDampingDistance; }
    public void setTurnDampingDistance(Double v) { turnDampingDistance = v; }
}
