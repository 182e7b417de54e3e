// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class WaylineLocationCoordinate3D {
    private final Double latitude, longitude, altitude;
    public WaylineLocationCoordinate3D(Double latitude, Double longitude, Double altitude) { this.latitude = latitude; this.longitude = longitude; this.altitude = altitude; }
    public Double getLatitude() { return latitude; }
    public Double getLongitude() { return longitude; }
    public Double getAltitude() { return altitude; }
}
