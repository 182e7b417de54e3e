// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.camera;

import java.util.Arrays;

/** Interval photo mode: how many photos (255 = until stopped) and the seconds between them. */
public class PhotoIntervalShootSettings {
    private Integer count = 255;
    private Double interval = 2.0;

    public PhotoIntervalShootSettings() {}

    public PhotoIntervalShootSettings(Integer count, Double interval) {
        this.count = count;
        this.interval = interval;
    }

    public Integer getCount() { return count; }
    public void setCount(Integer count) { this.count = count; }
    public Double getInterval() { return interval; }
    public void setInterval(Double interval) { this.interval = interval; }

    private Object[] fields() { return new Object[] {count, interval}; }
    @Override public boolean equals(Object o) { return o instanceof PhotoIntervalShootSettings && Arrays.deepEquals(fields(), ((PhotoIntervalShootSettings) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "PhotoIntervalShootSettings" + Arrays.deepToString(fields()); }
}
