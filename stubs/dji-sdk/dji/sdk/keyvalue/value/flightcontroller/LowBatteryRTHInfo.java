// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.flightcontroller;

import java.util.Arrays;

public class LowBatteryRTHInfo {
    private LowBatteryRTHState lowBatteryRTHStatus;

    public LowBatteryRTHInfo() {}

    public LowBatteryRTHInfo(LowBatteryRTHState lowBatteryRTHStatus) {
        this.lowBatteryRTHStatus = lowBatteryRTHStatus;
    }

    public LowBatteryRTHState getLowBatteryRTHStatus() { return lowBatteryRTHStatus; }
    public void setLowBatteryRTHStatus(LowBatteryRTHState lowBatteryRTHStatus) { this.lowBatteryRTHStatus = lowBatteryRTHStatus; }

    private Object[] fields() { return new Object[] {lowBatteryRTHStatus}; }
    @Override public boolean equals(Object o) { return o instanceof LowBatteryRTHInfo && Arrays.deepEquals(fields(), ((LowBatteryRTHInfo) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "LowBatteryRTHInfo" + Arrays.deepToString(fields()); }
}
