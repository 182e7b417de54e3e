// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.common;

import java.util.Arrays;

public class DoublePoint2D {
    private Double x = 0.0;
    private Double y = 0.0;

    public DoublePoint2D() {}

    public DoublePoint2D(Double x, Double y) {
        this.x = x;
        this.y = y;
    }

    public Double getX() { return x; }
    public void setX(Double x) { this.x = x; }
    public Double getY() { return y; }
    public void setY(Double y) { this.y = y; }

    private Object[] fields() { return new Object[] {x, y}; }
    @Override public boolean equals(Object o) { return o instanceof DoublePoint2D && Arrays.deepEquals(fields(), ((DoublePoint2D) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "DoublePoint2D" + Arrays.deepToString(fields()); }
}
