// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class WaylinePayloadParam {
    private Integer payloadPositionIndex = 0;
    public Integer getPayloadPositionIndex() { return payloadPositionIndex; }
    public void setPayloadPositionIndex(Integer v) { payloadPositionIndex = v; }
    private boolean payloadPositionIndexSet;
    public boolean isPayloadPositionIndexSet() { return payloadPositionIndexSet; }
    public void setPayloadPositionIndexSet(boolean v) { payloadPositionIndexSet = v; }
    private Boolean dewarpingEnable = false;
    public Boolean getDewarpingEnable() { return dewarpingEnable; }
    public void setDewarpingEnable(Boolean v) { dewarpingEnable = v; }
    private boolean dewarpingEnableSet;
    public boolean isDewarpingEnableSet() { return dewarpingEnableSet; }
    public void setDewarpingEnableSet(boolean v) { dewarpingEnableSet = v; }
    private Boolean modelColoringEnable = false;
    public Boolean getModelColoringEnable() { return modelColoringEnable; }
    public void setModelColoringEnable(Boolean v) { modelColoringEnable = v; }
    private boolean modelColoringEnableSet;
    public boolean isModelColoringEnableSet() { return modelColoringEnableSet; }
    public void setModelColoringEnableSet(boolean v) { modelColoringEnableSet = v; }
    private WaylinePayloadMeteringMode meteringMode = WaylinePayloadMeteringMode.AVERAGE;
    public WaylinePayloadMeteringMode getMeteringMode() { return meteringMode; }
    public void setMeteringMode(WaylinePayloadMeteringMode v) { meteringMode = v; }
    private WaylinePayloadReturnMode returnMode = WaylinePayloadReturnMode.SINGLE_RETURN_STRONGEST;
    public WaylinePayloadReturnMode getReturnMode() { return returnMode; }
    public void setReturnMode(WaylinePayloadReturnMode v) { returnMode = v; }
    private WaylinePayloadScanningMode scanningMode = WaylinePayloadScanningMode.NON_REPETITIVE;
    public WaylinePayloadScanningMode getScanningMode() { return scanningMode; }
    public void setScanningMode(WaylinePayloadScanningMode v) { scanningMode = v; }
    private WaylinePayloadRate samplingRate = WaylinePayloadRate.RATE_240KHz;
    public WaylinePayloadRate getSamplingRate() { return samplingRate; }
    public void setSamplingRate(WaylinePayloadRate v) { samplingRate = v; }
}
