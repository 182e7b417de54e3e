// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.common;

import java.util.Arrays;

public class LocationCoordinate2D {
    private Double latitude = 0.0;
    private Double longitude = 0.0;

    public LocationCoordinate2D() {}

    public LocationCoordinate2D(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Double getLatitude() { return latitude; }
    public void setLatitude(Double latitude) { this.latitude = latitude; }
    public Double getLongitude() { return longitude; }
    public void setLongitude(Double longitude) { this.longitude = longitude; }

    private Object[] fields() { return new Object[] {latitude, longitude}; }
    @Override public boolean equals(Object o) { return o instanceof LocationCoordinate2D && Arrays.deepEquals(fields(), ((LocationCoordinate2D) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "LocationCoordinate2D" + Arrays.deepToString(fields()); }
}
