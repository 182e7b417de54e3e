// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.camera;

import java.util.Arrays;

public class ThermalGainModeTemperatureRange {
    private Double lowGainMin = 0.0;
    private Double lowGainMax = 0.0;
    private Double highGainMin = 0.0;
    private Double highGainMax = 0.0;

    public ThermalGainModeTemperatureRange() {}

    public ThermalGainModeTemperatureRange(Double lowGainMin, Double lowGainMax, Double highGainMin, Double highGainMax) {
        this.lowGainMin = lowGainMin;
        this.lowGainMax = lowGainMax;
        this.highGainMin = highGainMin;
        this.highGainMax = highGainMax;
    }

    public Double getLowGainMin() { return lowGainMin; }
    public void setLowGainMin(Double lowGainMin) { this.lowGainMin = lowGainMin; }
    public Double getLowGainMax() { return lowGainMax; }
    public void setLowGainMax(Double lowGainMax) { this.lowGainMax = lowGainMax; }
    public Double getHighGainMin() { return highGainMin; }
    public void setHighGainMin(Double highGainMin) { this.highGainMin = highGainMin; }
    public Double getHighGainMax() { return highGainMax; }
    public void setHighGainMax(Double highGainMax) { this.highGainMax = highGainMax; }

    private Object[] fields() { return new Object[] {lowGainMin, lowGainMax, highGainMin, highGainMax}; }
    @Override public boolean equals(Object o) { return o instanceof ThermalGainModeTemperatureRange && Arrays.deepEquals(fields(), ((ThermalGainModeTemperatureRange) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "ThermalGainModeTemperatureRange" + Arrays.deepToString(fields()); }
}
