// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.battery;

import java.util.Arrays;

public class BatteryLedsInfo {
    private Boolean batteryLed = false;
    private Boolean aircraftLed = false;

    public BatteryLedsInfo() {}

    public BatteryLedsInfo(Boolean batteryLed, Boolean aircraftLed) {
        this.batteryLed = batteryLed;
        this.aircraftLed = aircraftLed;
    }

    public Boolean getBatteryLed() { return batteryLed; }
    public void setBatteryLed(Boolean batteryLed) { this.batteryLed = batteryLed; }
    public Boolean getAircraftLed() { return aircraftLed; }
    public void setAircraftLed(Boolean aircraftLed) { this.aircraftLed = aircraftLed; }

    private Object[] fields() { return new Object[] {batteryLed, aircraftLed}; }
    @Override public boolean equals(Object o) { return o instanceof BatteryLedsInfo && Arrays.deepEquals(fields(), ((BatteryLedsInfo) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "BatteryLedsInfo" + Arrays.deepToString(fields()); }
}
