// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class WaylineDroneInfo {
    private WaylineDroneType droneType = WaylineDroneType.UNKNOWN;
    public WaylineDroneType getDroneType() { return droneType; }
    public void setDroneType(WaylineDroneType v) { droneType = v; }
    private Integer droneSubType = 0;
    public Integer getDroneSubType() { return droneSubType; }
    public void setDroneSubType(Integer v) { droneSubType = v; }
}
