// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

import java.util.ArrayList;
import java.util.List;

public class WaylineMissionConfig {
    private WaylineFlyToWaylineMode flyToWaylineMode = WaylineFlyToWaylineMode.SAFELY;
    public WaylineFlyToWaylineMode getFlyToWaylineMode() { return flyToWaylineMode; }
    public void setFlyToWaylineMode(WaylineFlyToWaylineMode v) { flyToWaylineMode = v; }
    private WaylineFinishedAction finishAction = WaylineFinishedAction.GO_HOME;
    public WaylineFinishedAction getFinishAction() { return finishAction; }
    public void setFinishAction(WaylineFinishedAction v) { finishAction = v; }
    private Double securityTakeOffHeight = 0.0;
    public Double getSecurityTakeOffHeight() { return securityTakeOffHeight; }
    public void setSecurityTakeOffHeight(Double v) { securityTakeOffHeight = v; }
    private boolean securityTakeOffHeightSet;
    public boolean isSecurityTakeOffHeightSet() { return securityTakeOffHeightSet; }
    public void setSecurityTakeOffHeightSet(boolean v) { securityTakeOffHeightSet = v; }
    private WaylineDroneInfo droneInfo = new WaylineDroneInfo();
    public WaylineDroneInfo getDroneInfo() { return droneInfo; }
    public void setDroneInfo(WaylineDroneInfo v) { droneInfo = v; }
    private List<WaylinePayloadInfo> payloadInfo = new ArrayList<>();
    public List<WaylinePayloadInfo> getPayloadInfo() { return payloadInfo; }
    public void setPayloadInfo(List<WaylinePayloadInfo> v) { payloadInfo = v; }
    private WaylineExitOnRCLostBehavior exitOnRCLostBehavior = WaylineExitOnRCLostBehavior.EXCUTE_RC_LOST_ACTION;
    public WaylineExitOnRCLostBehavior getExitOnRCLostBehavior() { return exitOnRCLostBehavior; }
    public void setExitOnRCLostBehavior(WaylineExitOnRCLostBehavior v) { exitOnRCLostBehavior = v; }
    private WaylineExitOnRCLostAction exitOnRCLostType = WaylineExitOnRCLostAction.GO_BACK;
    public WaylineExitOnRCLostAction getExitOnRCLostType() { return exitOnRCLostType; }
    public void setExitOnRCLostType(WaylineExitOnRCLostAction v) { exitOnRCLostType = v; }
    private Double globalTransitionalSpeed = 0.0;
    public Double getGlobalTransitionalSpeed() { return globalTransitionalSpeed; }
    public void setGlobalTransitionalSpeed(Double v) { globalTransitionalSpeed = v; }
}
