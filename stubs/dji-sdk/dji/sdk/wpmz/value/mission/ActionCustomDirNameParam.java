// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class ActionCustomDirNameParam {
    private String directoryName = "";
    public String getDirectoryName() { return directoryName; }
    public void setDirectoryName(String v) { directoryName = v; }
    private Integer payloadPositionIndex = 0;
    public Integer getPayloadPositionIndex() { return payloadPositionIndex; }
    public void setPayloadPositionIndex(Integer v) { payloadPositionIndex = v; }
}
