// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class ActionZoomParam {
    private Integer payloadPositionIndex = 0;
    public Integer getPayloadPositionIndex() { return payloadPositionIndex; }
    public void setPayloadPositionIndex(Integer v) { payloadPositionIndex = v; }
    private Double focalLength = 0.0;
    public Double getFocalLength() { return focalLength; }
    public void setFocalLength(Double v) { focalLength = v; }
    private boolean useFocalFactor;
    public boolean isUseFocalFactor() { return useFocalFactor; }
    public void setUseFocalFactor(boolean v) { useFocalFactor = v; }
}
