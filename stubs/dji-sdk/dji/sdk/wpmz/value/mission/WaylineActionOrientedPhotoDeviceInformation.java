// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class WaylineActionOrientedPhotoDeviceInformation {
    private Integer camera_type = 0;
    public Integer getCamera_type() { return camera_type; }
    public void setCamera_type(Integer v) { camera_type = v; }
}
