// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class WaylinePayloadInfo {
    private WaylinePayloadType payloadType = WaylinePayloadType.UNKNOWN;
    public WaylinePayloadType getPayloadType() { return payloadType; }
    public void setPayloadType(WaylinePayloadType v) { payloadType = v; }
    private Integer payloadPositionIndex = 0;
    public Integer getPayloadPositionIndex() { return payloadPositionIndex; }
    public void setPayloadPositionIndex(Integer v) { payloadPositionIndex = v; }
    private boolean payloadPositionIndexSet;
    public boolean isPayloadPositionIndexSet() { return payloadPositionIndexSet; }
    public void setPayloadPositionIndexSet(boolean v) { payloadPositionIndexSet = v; }
}
