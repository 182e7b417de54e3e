// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class WaylineActionTrigger {
    private WaylineActionTriggerType triggerType = WaylineActionTriggerType.REACH_POINT;
    public WaylineActionTriggerType getTriggerType() { return triggerType; }
    public void setTriggerType(WaylineActionTriggerType v) { triggerType = v; }
    private Double distanceInterval = 0.0;
    public Double getDistanceInterval() { return distanceInterval; }
    public void setDistanceInterval(Double v) { distanceInterval = v; }
    private Double timeInterval = 0.0;
    public Double getTimeInterval() { return timeInterval; }
    public void setTimeInterval(Double v) { timeInterval = v; }
}
