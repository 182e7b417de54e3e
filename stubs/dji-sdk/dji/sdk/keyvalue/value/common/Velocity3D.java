// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.common;

import java.util.Arrays;

public class Velocity3D {
    private Double x = 0.0;
    private Double y = 0.0;
    private Double z = 0.0;

    public Velocity3D() {}

    public Velocity3D(Double x, Double y, Double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Double getX() { return x; }
    public void setX(Double x) { this.x = x; }
    public Double getY() { return y; }
    public void setY(Double y) { this.y = y; }
    public Double getZ() { return z; }
    public void setZ(Double z) { this.z = z; }

    private Object[] fields() { return new Object[] {x, y, z}; }
    @Override public boolean equals(Object o) { return o instanceof Velocity3D && Arrays.deepEquals(fields(), ((Velocity3D) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "Velocity3D" + Arrays.deepToString(fields()); }
}
