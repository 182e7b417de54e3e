// Stand-in for DJI's Mobile SDK v5 (WPMZ template of a KMZ), written from the module's callers.
package com.dji.wpmzsdk.common.data;

import java.util.ArrayList;
import java.util.List;

public class Template {
    private dji.sdk.wpmz.value.mission.WaylineTemplateWaypointInfo waypointInfo = new dji.sdk.wpmz.value.mission.WaylineTemplateWaypointInfo();
    public dji.sdk.wpmz.value.mission.WaylineTemplateWaypointInfo getWaypointInfo() { return waypointInfo; }
    public void setWaypointInfo(dji.sdk.wpmz.value.mission.WaylineTemplateWaypointInfo v) { waypointInfo = v; }
    private dji.sdk.wpmz.value.mission.WaylineCoordinateParam coordinateParam = new dji.sdk.wpmz.value.mission.WaylineCoordinateParam();
    public dji.sdk.wpmz.value.mission.WaylineCoordinateParam getCoordinateParam() { return coordinateParam; }
    public void setCoordinateParam(dji.sdk.wpmz.value.mission.WaylineCoordinateParam v) { coordinateParam = v; }
    private Double autoFlightSpeed = 0.0;
    public Double getAutoFlightSpeed() { return autoFlightSpeed; }
    public void setAutoFlightSpeed(Double v) { autoFlightSpeed = v; }
    private Boolean useGlobalTransitionalSpeed = false;
    public Boolean getUseGlobalTransitionalSpeed() { return useGlobalTransitionalSpeed; }
    public void setUseGlobalTransitionalSpeed(Boolean v) { useGlobalTransitionalSpeed = v; }
    private List<dji.sdk.wpmz.value.mission.WaylinePayloadParam> payloadParam = new ArrayList<>();
    public List<dji.sdk.wpmz.value.mission.WaylinePayloadParam> getPayloadParam() { return payloadParam; }
    public void setPayloadParam(List<dji.sdk.wpmz.value.mission.WaylinePayloadParam> v) { payloadParam = v; }
}
