// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class WaylineLocationCoordinate2D {
    private final Double latitude, longitude;
    public WaylineLocationCoordinate2D(Double latitude, Double longitude) { this.latitude = latitude; this.longitude = longitude; }
    public Double getLatitude() { return latitude; }
    public Double getLongitude() { return longitude; }
}
