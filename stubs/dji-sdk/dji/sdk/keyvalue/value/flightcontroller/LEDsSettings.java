// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.flightcontroller;

import java.util.Arrays;

public class LEDsSettings {
    private Boolean frontLEDsOn = false;
    private Boolean rearLEDsOn = false;
    private Boolean statusIndicatorLEDsOn = false;
    private Boolean navigationLEDsOn = false;

    public LEDsSettings() {}

    public LEDsSettings(Boolean frontLEDsOn, Boolean rearLEDsOn, Boolean statusIndicatorLEDsOn, Boolean navigationLEDsOn) {
        this.frontLEDsOn = frontLEDsOn;
        this.rearLEDsOn = rearLEDsOn;
        this.statusIndicatorLEDsOn = statusIndicatorLEDsOn;
        this.navigationLEDsOn = navigationLEDsOn;
    }

    public Boolean getFrontLEDsOn() { return frontLEDsOn; }
    public void setFrontLEDsOn(Boolean frontLEDsOn) { this.frontLEDsOn = frontLEDsOn; }
    public Boolean getRearLEDsOn() { return rearLEDsOn; }
    public void setRearLEDsOn(Boolean rearLEDsOn) { this.rearLEDsOn = rearLEDsOn; }
    public Boolean getStatusIndicatorLEDsOn() { return statusIndicatorLEDsOn; }
    public void setStatusIndicatorLEDsOn(Boolean statusIndicatorLEDsOn) { this.statusIndicatorLEDsOn = statusIndicatorLEDsOn; }
    public Boolean getNavigationLEDsOn() { return navigationLEDsOn; }
    public void setNavigationLEDsOn(Boolean navigationLEDsOn) { this.navigationLEDsOn = navigationLEDsOn; }

    private Object[] fields() { return new Object[] {frontLEDsOn, rearLEDsOn, statusIndicatorLEDsOn, navigationLEDsOn}; }
    @Override public boolean equals(Object o) { return o instanceof LEDsSettings && Arrays.deepEquals(fields(), ((LEDsSettings) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "LEDsSettings" + Arrays.deepToString(fields()); }
}
