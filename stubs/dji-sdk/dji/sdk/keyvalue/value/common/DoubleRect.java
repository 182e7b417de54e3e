// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.common;

import java.util.Arrays;

public class DoubleRect {
    private Double x = 0.0;
    private Double y = 0.0;
    private Double width = 0.0;
    private Double height = 0.0;

    public DoubleRect() {}

    public DoubleRect(Double x, Double y, Double width, Double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Double getX() { return x; }
    public void setX(Double x) { this.x = x; }
    public Double getY() { return y; }
    public void setY(Double y) { this.y = y; }
    public Double getWidth() { return width; }
    public void setWidth(Double width) { this.width = width; }
    public Double getHeight() { return height; }
    public void setHeight(Double height) { this.height = height; }

    private Object[] fields() { return new Object[] {x, y, width, height}; }
    @Override public boolean equals(Object o) { return o instanceof DoubleRect && Arrays.deepEquals(fields(), ((DoubleRect) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "DoubleRect" + Arrays.deepToString(fields()); }
}
