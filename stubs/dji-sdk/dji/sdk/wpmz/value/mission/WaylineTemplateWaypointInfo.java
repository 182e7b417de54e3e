// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

import java.util.ArrayList;
import java.util.List;

public class WaylineTemplateWaypointInfo {
    private WaylineWaypointYawParam globalYawParam = new WaylineWaypointYawParam();
    public WaylineWaypointYawParam getGlobalYawParam() { return globalYawParam; }
    public void setGlobalYawParam(WaylineWaypointYawParam v) { globalYawParam = v; }
    private boolean templateGlobalYawParamSet;
    public boolean isTemplateGlobalYawParamSet() { return templateGlobalYawParamSet; }
    public void setTemplateGlobalYawParamSet(boolean v) { templateGlobalYawParamSet = v; }
    private WaylineWaypointPitchMode pitchMode = WaylineWaypointPitchMode.MANUALLY;
    public WaylineWaypointPitchMode getPitchMode() { return pitchMode; }
    public void setPitchMode(WaylineWaypointPitchMode v) { pitchMode = v; }
    private Double globalFlightHeight = 0.0;
    public Double getGlobalFlightHeight() { return globalFlightHeight; }
    public void setGlobalFlightHeight(Double v) { globalFlightHeight = v; }
    private boolean globalFlightHeightSet;
    public boolean isGlobalFlightHeightSet() { return globalFlightHeightSet; }
    public void setGlobalFlightHeightSet(boolean v) { globalFlightHeightSet = v; }
    private WaylineWaypointTurnMode globalTurnMode = WaylineWaypointTurnMode.TO_POINT_AND_STOP_WITH_DISCONTINUITY_CURVATURE;
    public WaylineWaypointTurnMode getGlobalTurnMode() { return globalTurnMode; }
    public void setGlobalTurnMode(WaylineWaypointTurnMode v) { globalTurnMode = v; }
    private boolean templateGlobalTurnModeSet;
    public boolean isTemplateGlobalTurnModeSet() { return templateGlobalTurnModeSet; }
    public void setTemplateGlobalTurnModeSet(boolean v) { templateGlobalTurnModeSet = v; }
    private Boolean useStraightLine = false;
    public Boolean getUseStraightLine() { return useStraightLine; }
    public void setUseStraightLine(Boolean v) { useStraightLine = v; }
    private List<WaylineWaypoint> waypoints = null;
    public List<WaylineWaypoint> getWaypoints() { return waypoints; }
    public void setWaypoints(List<WaylineWaypoint> v) { waypoints = v; }
    private List<WaylineActionGroup> actionGroups = null;
    public List<WaylineActionGroup> getActionGroups() { return actionGroups; }
    public void setActionGroups(List<WaylineActionGroup> v) { actionGroups = v; }
}
