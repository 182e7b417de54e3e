// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.camera;

import dji.sdk.keyvalue.value.common.DoublePoint2D;
import java.util.Arrays;

public class ThermalAreaMetersureTemperature {
    private Double minAreaTemperature = 0.0;
    private Double maxAreaTemperature = 0.0;
    private DoublePoint2D minTemperaturePoint;
    private DoublePoint2D maxTemperaturePoint;

    public ThermalAreaMetersureTemperature() {}

    public ThermalAreaMetersureTemperature(Double minAreaTemperature, Double maxAreaTemperature, DoublePoint2D minTemperaturePoint, DoublePoint2D maxTemperaturePoint) {
        this.minAreaTemperature = minAreaTemperature;
        this.maxAreaTemperature = maxAreaTemperature;
        this.minTemperaturePoint = minTemperaturePoint;
        this.maxTemperaturePoint = maxTemperaturePoint;
    }

    public Double getMinAreaTemperature() { return minAreaTemperature; }
    public void setMinAreaTemperature(Double minAreaTemperature) { this.minAreaTemperature = minAreaTemperature; }
    public Double getMaxAreaTemperature() { return maxAreaTemperature; }
    public void setMaxAreaTemperature(Double maxAreaTemperature) { this.maxAreaTemperature = maxAreaTemperature; }
    public DoublePoint2D getMinTemperaturePoint() { return minTemperaturePoint; }
    public void setMinTemperaturePoint(DoublePoint2D minTemperaturePoint) { this.minTemperaturePoint = minTemperaturePoint; }
    public DoublePoint2D getMaxTemperaturePoint() { return maxTemperaturePoint; }
    public void setMaxTemperaturePoint(DoublePoint2D maxTemperaturePoint) { this.maxTemperaturePoint = maxTemperaturePoint; }

    private Object[] fields() { return new Object[] {minAreaTemperature, maxAreaTemperature, minTemperaturePoint, maxTemperaturePoint}; }
    @Override public boolean equals(Object o) { return o instanceof ThermalAreaMetersureTemperature && Arrays.deepEquals(fields(), ((ThermalAreaMetersureTemperature) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "ThermalAreaMetersureTemperature" + Arrays.deepToString(fields()); }
}
