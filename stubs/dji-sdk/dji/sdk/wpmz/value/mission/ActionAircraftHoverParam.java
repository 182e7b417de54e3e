// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class ActionAircraftHoverParam {
    private Double hoverTime = 0.0;
    public Double getHoverTime() { return hoverTime; }
    public void setHoverTime(Double v) { hoverTime = v; }
}
