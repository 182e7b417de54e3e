// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.remotecontroller;

import java.util.Arrays;

public class FiveDimensionPressedStatus {
    private Boolean upwards = false;
    private Boolean downwards = false;
    private Boolean leftwards = false;
    private Boolean rightwards = false;
    private Boolean middlePressed = false;

    public FiveDimensionPressedStatus() {}

    public FiveDimensionPressedStatus(Boolean upwards, Boolean downwards, Boolean leftwards, Boolean rightwards, Boolean middlePressed) {
        this.upwards = upwards;
        this.downwards = downwards;
        this.leftwards = leftwards;
        this.rightwards = rightwards;
        this.middlePressed = middlePressed;
    }

    public Boolean getUpwards() { return upwards; }
    public void setUpwards(Boolean upwards) { this.upwards = upwards; }
    public Boolean getDownwards() { return downwards; }
    public void setDownwards(Boolean downwards) { this.downwards = downwards; }
    public Boolean getLeftwards() { return leftwards; }
    public void setLeftwards(Boolean leftwards) { this.leftwards = leftwards; }
    public Boolean getRightwards() { return rightwards; }
    public void setRightwards(Boolean rightwards) { this.rightwards = rightwards; }
    public Boolean getMiddlePressed() { return middlePressed; }
    public void setMiddlePressed(Boolean middlePressed) { this.middlePressed = middlePressed; }

    private Object[] fields() { return new Object[] {upwards, downwards, leftwards, rightwards, middlePressed}; }
    @Override public boolean equals(Object o) { return o instanceof FiveDimensionPressedStatus && Arrays.deepEquals(fields(), ((FiveDimensionPressedStatus) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "FiveDimensionPressedStatus" + Arrays.deepToString(fields()); }
}
