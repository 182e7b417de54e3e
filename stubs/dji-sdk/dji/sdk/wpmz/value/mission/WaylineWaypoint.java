// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class WaylineWaypoint {
    private Integer waypointIndex = 0;
    public Integer getWaypointIndex() { return waypointIndex; }
    public void setWaypointIndex(Integer v) { waypointIndex = v; }
    private WaylineLocationCoordinate2D location = new WaylineLocationCoordinate2D(0.0, 0.0);
    public WaylineLocationCoordinate2D getLocation() { return location; }
    public void setLocation(WaylineLocationCoordinate2D v) { location = v; }
    private Boolean useGlobalFlightHeight = false;
    public Boolean getUseGlobalFlightHeight() { return useGlobalFlightHeight; }
    public void setUseGlobalFlightHeight(Boolean v) { useGlobalFlightHeight = v; }
    private Double height = 0.0;
    public Double getHeight() { return height; }
    public void setHeight(Double v) { height = v; }
    private Double ellipsoidHeight = 0.0;
    public Double getEllipsoidHeight() { return ellipsoidHeight; }
    public void setEllipsoidHeight(Double v) { ellipsoidHeight = v; }
    private Boolean useGlobalTurnParam = false;
    public Boolean getUseGlobalTurnParam() { return useGlobalTurnParam; }
    public void setUseGlobalTurnParam(Boolean v) { useGlobalTurnParam = v; }
    private WaylineWaypointTurnParam turnParam = new WaylineWaypointTurnParam();
    public WaylineWaypointTurnParam getTurnParam() { return turnParam; }
    public void setTurnParam(WaylineWaypointTurnParam v) { turnParam = v; }
    private Boolean isWaylineWaypointTurnParamSet = false;
    public Boolean getIsWaylineWaypointTurnParamSet() { return isWaylineWaypointTurnParamSet; }
    public void setIsWaylineWaypointTurnParamSet(Boolean v) { isWaylineWaypointTurnParamSet = v; }
    private Boolean useStraightLine = false;
    public Boolean getUseStraightLine() { return useStraightLine; }
    public void setUseStraightLine(Boolean v) { useStraightLine = v; }
    private Boolean useGlobalAutoFlightSpeed = false;
    public Boolean getUseGlobalAutoFlightSpeed() { return useGlobalAutoFlightSpeed; }
    public void setUseGlobalAutoFlightSpeed(Boolean v) { useGlobalAutoFlightSpeed = v; }
    private Double speed = 0.0;
    public Double getSpeed() { return speed; }
    public void setSpeed(Double v) { speed = v; }
    private Double gimbalPitchAngle = 0.0;
    public Double getGimbalPitchAngle() { return gimbalPitchAngle; }
    public void setGimbalPitchAngle(Double v) { gimbalPitchAngle = v; }
    private Boolean useGlobalYawParam = false;
    public Boolean getUseGlobalYawParam() { return useGlobalYawParam; }
    public void setUseGlobalYawParam(Boolean v) { useGlobalYawParam = v; }
    private WaylineWaypointYawParam yawParam = new WaylineWaypointYawParam();
    public WaylineWaypointYawParam getYawParam() { return yawParam; }
    public void setYawParam(WaylineWaypointYawParam v) { yawParam = v; }
    private Boolean isWaylineWaypointYawParamSet = false;
    public Boolean getIsWaylineWaypointYawParamSet() { return isWaylineWaypointYawParamSet; }
    public void setIsWaylineWaypointYawParamSet(Boolean v) { isWaylineWaypointYawParamSet = v; }
}
