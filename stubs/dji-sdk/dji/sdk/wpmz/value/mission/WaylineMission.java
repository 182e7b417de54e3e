// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class WaylineMission {
    private Double createTime = 0.0;
    public Double getCreateTime() { return createTime; }
    public void setCreateTime(Double v) { createTime = v; }
    private Double updateTime = 0.0;
    public Double getUpdateTime() { return updateTime; }
    public void setUpdateTime(Double v) { updateTime = v; }
}
