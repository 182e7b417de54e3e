// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class ActionAircraftRotateYawParam {
    private Double heading = 0.0;
    public Double getHeading() { return heading; }
    public void setHeading(Double v) { heading = v; }
    private WaylineWaypointYawPathMode pathMode = WaylineWaypointYawPathMode.FOLLOW_BAD_ARC;
    public WaylineWaypointYawPathMode getPathMode() { return pathMode; }
    public void setPathMode(WaylineWaypointYawPathMode v) { pathMode = v; }
}
