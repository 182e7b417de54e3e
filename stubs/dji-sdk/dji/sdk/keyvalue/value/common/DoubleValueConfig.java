// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.common;

import java.util.Arrays;

public class DoubleValueConfig {
    private Double min = 0.0;
    private Double max = 0.0;
    private Double defaultValue = 0.0;

    public DoubleValueConfig() {}

    public DoubleValueConfig(Double min, Double max, Double defaultValue) {
        this.min = min;
        this.max = max;
        this.defaultValue = defaultValue;
    }

    public Double getMin() { return min; }
    public void setMin(Double min) { this.min = min; }
    public Double getMax() { return max; }
    public void setMax(Double max) { this.max = max; }
    public Double getDefaultValue() { return defaultValue; }
    public void setDefaultValue(Double defaultValue) { this.defaultValue = defaultValue; }

    private Object[] fields() { return new Object[] {min, max, defaultValue}; }
    @Override public boolean equals(Object o) { return o instanceof DoubleValueConfig && Arrays.deepEquals(fields(), ((DoubleValueConfig) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "DoubleValueConfig" + Arrays.deepToString(fields()); }
}
