// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class WaylineWaypointYawParam {
    private WaylineWaypointYawMode yawMode = WaylineWaypointYawMode.FOLLOW_WAYLINE;
    public WaylineWaypointYawMode getYawMode() { return yawMode; }
    public void setYawMode(WaylineWaypointYawMode v) { yawMode = v; }
    private Double yawAngle = 0.0;
    public Double getYawAngle() { return yawAngle; }
    public void setYawAngle(Double v) { yawAngle = v; }
    private WaylineWaypointYawPathMode yawPathMode = WaylineWaypointYawPathMode.FOLLOW_BAD_ARC;
    public WaylineWaypointYawPathMode getYawPathMode() { return yawPathMode; }
    public void setYawPathMode(WaylineWaypointYawPathMode v) { yawPathMode = v; }
    private Integer poiIndex = 0;
    public Integer getPoiIndex() { return poiIndex; }
    public void setPoiIndex(Integer v) { poiIndex = v; }
    private WaylineLocationCoordinate3D poiLocation = new WaylineLocationCoordinate3D(0.0, 0.0, 0.0);
    public WaylineLocationCoordinate3D getPoiLocation() { return poiLocation; }
    public void setPoiLocation(WaylineLocationCoordinate3D v) { poiLocation = v; }
}
