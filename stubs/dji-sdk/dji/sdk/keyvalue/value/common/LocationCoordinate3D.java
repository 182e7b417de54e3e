// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.common;

import java.util.Arrays;

public class LocationCoordinate3D {
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    private Double altitude = 0.0;

    public LocationCoordinate3D() {}

    public LocationCoordinate3D(Double latitude, Double longitude, Double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public Double getLatitude() { return latitude; }
    public void setLatitude(Double latitude) { this.latitude = latitude; }
    public Double getLongitude() { return longitude; }
    public void setLongitude(Double longitude) { this.longitude = longitude; }
    public Double getAltitude() { return altitude; }
    public void setAltitude(Double altitude) { this.altitude = altitude; }

    private Object[] fields() { return new Object[] {latitude, longitude, altitude}; }
    @Override public boolean equals(Object o) { return o instanceof LocationCoordinate3D && Arrays.deepEquals(fields(), ((LocationCoordinate3D) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "LocationCoordinate3D" + Arrays.deepToString(fields()); }
}
