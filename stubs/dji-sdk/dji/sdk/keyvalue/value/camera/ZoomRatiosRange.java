// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.camera;

import java.util.Arrays;

public class ZoomRatiosRange {
    private int[] gears = new int[0];

    public ZoomRatiosRange() {}

    public ZoomRatiosRange(int[] gears) {
        this.gears = gears;
    }

    public int[] getGears() { return gears; }
    public void setGears(int[] gears) { this.gears = gears; }

    private Object[] fields() { return new Object[] {gears}; }
    @Override public boolean equals(Object o) { return o instanceof ZoomRatiosRange && Arrays.deepEquals(fields(), ((ZoomRatiosRange) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "ZoomRatiosRange" + Arrays.deepToString(fields()); }
}
