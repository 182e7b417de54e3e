// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class WaylineActionOrientedPhotoCameraStateInformation {
    private Double focal_distance = 0.0;
    public Double getFocal_distance() { return focal_distance; }
    public void setFocal_distance(Double v) { focal_distance = v; }
}
