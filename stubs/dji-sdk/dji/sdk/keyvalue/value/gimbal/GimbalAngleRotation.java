// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.gimbal;

import java.util.Arrays;

public class GimbalAngleRotation {
    private Double pitch = 0.0;
    private Double yaw = 0.0;
    private Double roll = 0.0;

    public GimbalAngleRotation() {}

    public GimbalAngleRotation(Double pitch, Double yaw, Double roll) {
        this.pitch = pitch;
        this.yaw = yaw;
        this.roll = roll;
    }

    public Double getPitch() { return pitch; }
    public void setPitch(Double pitch) { this.pitch = pitch; }
    public Double getYaw() { return yaw; }
    public void setYaw(Double yaw) { this.yaw = yaw; }
    public Double getRoll() { return roll; }
    public void setRoll(Double roll) { this.roll = roll; }

    private Object[] fields() { return new Object[] {pitch, yaw, roll}; }
    @Override public boolean equals(Object o) { return o instanceof GimbalAngleRotation && Arrays.deepEquals(fields(), ((GimbalAngleRotation) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "GimbalAngleRotation" + Arrays.deepToString(fields()); }
}
