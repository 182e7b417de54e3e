// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class WaylineActionOrientedPhotoGimbalStateInformation {
    private Double pitch = 0.0;
    public Double getPitch() { return pitch; }
    public void setPitch(Double v) { pitch = v; }
    private Double yaw = 0.0;
    public Double getYaw() { return yaw; }
    public void setYaw(Double v) { yaw = v; }
}
