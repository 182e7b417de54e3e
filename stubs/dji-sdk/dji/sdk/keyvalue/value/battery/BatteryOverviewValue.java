// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.battery;

import java.util.Arrays;

public class BatteryOverviewValue {
    private Integer index = 0;

    public BatteryOverviewValue() {}

    public BatteryOverviewValue(Integer index) {
        this.index = index;
    }

    public Integer getIndex() { return index; }
    public void setIndex(Integer index) { this.index = index; }

    private Object[] fields() { return new Object[] {index}; }
    @Override public boolean equals(Object o) { return o instanceof BatteryOverviewValue && Arrays.deepEquals(fields(), ((BatteryOverviewValue) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "BatteryOverviewValue" + Arrays.deepToString(fields()); }
}
