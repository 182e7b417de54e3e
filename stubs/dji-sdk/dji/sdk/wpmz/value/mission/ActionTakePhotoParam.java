// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class ActionTakePhotoParam {
    private String fileSuffix = "";
    public String getFileSuffix() { return fileSuffix; }
    public void setFileSuffix(String v) { fileSuffix = v; }
    private Integer payloadPositionIndex = 0;
    public Integer getPayloadPositionIndex() { return payloadPositionIndex; }
    public void setPayloadPositionIndex(Integer v) { payloadPositionIndex = v; }
    private Boolean useGlobalPayloadLensIndex = false;
    public Boolean getUseGlobalPayloadLensIndex() { return useGlobalPayloadLensIndex; }
    public void setUseGlobalPayloadLensIndex(Boolean v) { useGlobalPayloadLensIndex = v; }
}
