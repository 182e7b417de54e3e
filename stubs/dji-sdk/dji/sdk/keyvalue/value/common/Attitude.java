// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.common;

import java.util.Arrays;

public class Attitude {
    private Double pitch = 0.0;
    private Double roll = 0.0;
    private Double yaw = 0.0;

    public Attitude() {}

    public Attitude(Double pitch, Double roll, Double yaw) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
    }

    public Double getPitch() { return pitch; }
    public void setPitch(Double pitch) { this.pitch = pitch; }
    public Double getRoll() { return roll; }
    public void setRoll(Double roll) { this.roll = roll; }
    public Double getYaw() { return yaw; }
    public void setYaw(Double yaw) { this.yaw = yaw; }

    private Object[] fields() { return new Object[] {pitch, roll, yaw}; }
    @Override public boolean equals(Object o) { return o instanceof Attitude && Arrays.deepEquals(fields(), ((Attitude) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "Attitude" + Arrays.deepToString(fields()); }
}
