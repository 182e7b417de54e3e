// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class WaylineOrientedPhotoModeParam {
    private WaylineOrientedPhotoModeType modeType = WaylineOrientedPhotoModeType.NORMAL_PHOTO;
    public WaylineOrientedPhotoModeType getModeType() { return modeType; }
    public void setModeType(WaylineOrientedPhotoModeType v) { modeType = v; }
}
