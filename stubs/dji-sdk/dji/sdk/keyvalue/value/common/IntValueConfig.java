// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.common;

import java.util.Arrays;

public class IntValueConfig {
    private Integer min = 0;
    private Integer max = 0;
    private Integer defaultValue = 0;

    public IntValueConfig() {}

    public IntValueConfig(Integer min, Integer max, Integer defaultValue) {
        this.min = min;
        this.max = max;
        this.defaultValue = defaultValue;
    }

    public Integer getMin() { return min; }
    public void setMin(Integer min) { this.min = min; }
    public Integer getMax() { return max; }
    public void setMax(Integer max) { this.max = max; }
    public Integer getDefaultValue() { return defaultValue; }
    public void setDefaultValue(Integer defaultValue) { this.defaultValue = defaultValue; }

    private Object[] fields() { return new Object[] {min, max, defaultValue}; }
    @Override public boolean equals(Object o) { return o instanceof IntValueConfig && Arrays.deepEquals(fields(), ((IntValueConfig) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "IntValueConfig" + Arrays.deepToString(fields()); }
}
