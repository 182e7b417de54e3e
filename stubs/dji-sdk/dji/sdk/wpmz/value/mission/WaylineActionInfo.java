// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class WaylineActionInfo {
    private Integer actionId = 0;
    public Integer getActionId() { return actionId; }
    public void setActionId(Integer v) { actionId = v; }
    private WaylineActionType actionType = WaylineActionType.UNKNOWN;
    public WaylineActionType getActionType() { return actionType; }
    public void setActionType(WaylineActionType v) { actionType = v; }
    private ActionAircraftRotateYawParam aircraftRotateYawParam = null;
    public ActionAircraftRotateYawParam getAircraftRotateYawParam() { return aircraftRotateYawParam; }
    public void setAircraftRotateYawParam(ActionAircraftRotateYawParam v) { aircraftRotateYawParam = v; }
    private ActionGimbalRotateParam gimbalRotateParam = null;
    public ActionGimbalRotateParam getGimbalRotateParam() { return gimbalRotateParam; }
    public void setGimbalRotateParam(ActionGimbalRotateParam v) { gimbalRotateParam = v; }
    private ActionZoomParam zoomParam = null;
    public ActionZoomParam getZoomParam() { return zoomParam; }
    public void setZoomParam(ActionZoomParam v) { zoomParam = v; }
    private ActionOrientedPhotoParam orientedPhotoParam = null;
    public ActionOrientedPhotoParam getOrientedPhotoParam() { return orientedPhotoParam; }
    public void setOrientedPhotoParam(ActionOrientedPhotoParam v) { orientedPhotoParam = v; }
    private ActionAircraftHoverParam aircraftHoverParam = null;
    public ActionAircraftHoverParam getAircraftHoverParam() { return aircraftHoverParam; }
    public void setAircraftHoverParam(ActionAircraftHoverParam v) { aircraftHoverParam = v; }
    private ActionCustomDirNameParam customDirNameParam = null;
    public ActionCustomDirNameParam getCustomDirNameParam() { return customDirNameParam; }
    public void setCustomDirNameParam(ActionCustomDirNameParam v) { customDirNameParam = v; }
    private ActionStartRecordParam startRecordParam = null;
    public ActionStartRecordParam getStartRecordParam() { return startRecordParam; }
    public void setStartRecordParam(ActionStartRecordParam v) { startRecordParam = v; }
    private ActionStopRecordParam stopRecordParam = null;
    public ActionStopRecordParam getStopRecordParam() { return stopRecordParam; }
    public void setStopRecordParam(ActionStopRecordParam v) { stopRecordParam = v; }
    private ActionTakePhotoParam takePhotoParam = null;
    public ActionTakePhotoParam getTakePhotoParam() { return takePhotoParam; }
    public void setTakePhotoParam(ActionTakePhotoParam v) { takePhotoParam = v; }
}
