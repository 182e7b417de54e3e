// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class WaylineCoordinateParam {
    private WaylineAltitudeMode altitudeMode = WaylineAltitudeMode.RELATIVE_TO_START_POINT;
    public WaylineAltitudeMode getAltitudeMode() { return altitudeMode; }
    public void setAltitudeMode(WaylineAltitudeMode v) { altitudeMode = v; }
    private WaylineCoordinateMode coordinateMode = WaylineCoordinateMode.WGS84;
    public WaylineCoordinateMode getCoordinateMode() { return coordinateMode; }
    public void setCoordinateMode(WaylineCoordinateMode v) { coordinateMode = v; }
    private WaylinePositioningType positioningType = WaylinePositioningType.GPS;
    public WaylinePositioningType getPositioningType() { return positioningType; }
    public void setPositioningType(WaylinePositioningType v) { positioningType = v; }
    private boolean waylinePositioningTypeSet;
    public boolean isWaylinePositioningTypeSet() { return waylinePositioningTypeSet; }
    public void setWaylinePositioningTypeSet(boolean v) { waylinePositioningTypeSet = v; }
}
