// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class ActionOrientedPhotoParam {
    private String actionUUID = "";
    public String getActionUUID() { return actionUUID; }
    public void setActionUUID(String v) { actionUUID = v; }
    private Boolean useGlobalPayloadLensIndex = false;
    public Boolean getUseGlobalPayloadLensIndex() { return useGlobalPayloadLensIndex; }
    public void setUseGlobalPayloadLensIndex(Boolean v) { useGlobalPayloadLensIndex = v; }
    private WaylineOrientedPhotoModeParam modeParam = new WaylineOrientedPhotoModeParam();
    public WaylineOrientedPhotoModeParam getModeParam() { return modeParam; }
    public void setModeParam(WaylineOrientedPhotoModeParam v) { modeParam = v; }
    private WaylineActionOrientedPhotoDeviceInformation device_infos = new WaylineActionOrientedPhotoDeviceInformation();
    public WaylineActionOrientedPhotoDeviceInformation getDevice_infos() { return device_infos; }
    public void setDevice_infos(WaylineActionOrientedPhotoDeviceInformation v) { device_infos = v; }
    private WaylineActionOrientedPhotoFileInformation file_infos = new WaylineActionOrientedPhotoFileInformation();
    public WaylineActionOrientedPhotoFileInformation getFile_infos() { return file_infos; }
    public void setFile_infos(WaylineActionOrientedPhotoFileInformation v) { file_infos = v; }
    private WaylineActionOrientedPhotoGimbalStateInformation gimbal_infos = new WaylineActionOrientedPhotoGimbalStateInformation();
    public WaylineActionOrientedPhotoGimbalStateInformation getGimbal_infos() { return gimbal_infos; }
    public void setGimbal_infos(WaylineActionOrientedPhotoGimbalStateInformation v) { gimbal_infos = v; }
    private Double heading = 0.0;
    public Double getHeading() { return heading; }
    public void setHeading(Double v) { heading = v; }
    private WaylineActionOrientedPhotoCameraStateInformation camera_infos = new WaylineActionOrientedPhotoCameraStateInformation();
    public WaylineActionOrientedPhotoCameraStateInformation getCamera_infos() { return camera_infos; }
    public void setCamera_infos(WaylineActionOrientedPhotoCameraStateInformation v) { camera_infos = v; }
}
