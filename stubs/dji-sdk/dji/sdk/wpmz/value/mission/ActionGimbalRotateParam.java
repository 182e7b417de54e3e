// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class ActionGimbalRotateParam {
    private WaylineGimbalActuatorRotateMode rotateMode = WaylineGimbalActuatorRotateMode.ABSOLUTE_ANGLE;
    public WaylineGimbalActuatorRotateMode getRotateMode() { return rotateMode; }
    public void setRotateMode(WaylineGimbalActuatorRotateMode v) { rotateMode = v; }
    private Integer payloadPositionIndex = 0;
    public Integer getPayloadPositionIndex() { return payloadPositionIndex; }
    public void setPayloadPositionIndex(Integer v) { payloadPositionIndex = v; }
    private Boolean enablePitch = false;
    public Boolean getEnablePitch() { return enablePitch; }
    public void setEnablePitch(Boolean v) { enablePitch = v; }
    private Double pitch = 0.0;
    public Double getPitch() { return pitch; }
    public void setPitch(Double v) { pitch = v; }
}
