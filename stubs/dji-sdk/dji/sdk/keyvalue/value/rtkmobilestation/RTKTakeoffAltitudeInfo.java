// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.rtkmobilestation;

import java.util.Arrays;

public class RTKTakeoffAltitudeInfo {
    private Double altitude = 0.0;

    public RTKTakeoffAltitudeInfo() {}

    public RTKTakeoffAltitudeInfo(Double altitude) {
        this.altitude = altitude;
    }

    public Double getAltitude() { return altitude; }
    public void setAltitude(Double altitude) { this.altitude = altitude; }

    private Object[] fields() { return new Object[] {altitude}; }
    @Override public boolean equals(Object o) { return o instanceof RTKTakeoffAltitudeInfo && Arrays.deepEquals(fields(), ((RTKTakeoffAltitudeInfo) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "RTKTakeoffAltitudeInfo" + Arrays.deepToString(fields()); }
}
