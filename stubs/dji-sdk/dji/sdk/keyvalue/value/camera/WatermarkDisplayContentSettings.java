// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.camera;

import dji.sdk.keyvalue.value.common.ControlLocation;
import java.util.Arrays;

/** What the camera stamps on photos and videos, and in which corner. */
public class WatermarkDisplayContentSettings {
    private Boolean droneTypeEnabled = false;
    private Boolean droneSnEnabled = false;
    private Boolean dateTimeEnabled = false;
    private Boolean gpsLonLatEnabled = false;
    private Boolean gpsAltitudeEnabled = false;
    private Boolean userCustomStringEnabled = false;
    private ControlLocation screenLocation = ControlLocation.LEFT_BOTTOM;

    public WatermarkDisplayContentSettings() {}

    public Boolean getDroneTypeEnabled() { return droneTypeEnabled; }
    public void setDroneTypeEnabled(Boolean droneTypeEnabled) { this.droneTypeEnabled = droneTypeEnabled; }
    public Boolean getDroneSnEnabled() { return droneSnEnabled; }
    public void setDroneSnEnabled(Boolean droneSnEnabled) { this.droneSnEnabled = droneSnEnabled; }
    public Boolean getDateTimeEnabled() { return dateTimeEnabled; }
    public void setDateTimeEnabled(Boolean dateTimeEnabled) { this.dateTimeEnabled = dateTimeEnabled; }
    public Boolean getGpsLonLatEnabled() { return gpsLonLatEnabled; }
    public void setGpsLonLatEnabled(Boolean gpsLonLatEnabled) { this.gpsLonLatEnabled = gpsLonLatEnabled; }
    public Boolean getGpsAltitudeEnabled() { return gpsAltitudeEnabled; }
    public void setGpsAltitudeEnabled(Boolean gpsAltitudeEnabled) { this.gpsAltitudeEnabled = gpsAltitudeEnabled; }
    public Boolean getUserCustomStringEnabled() { return userCustomStringEnabled; }
    public void setUserCustomStringEnabled(Boolean userCustomStringEnabled) { this.userCustomStringEnabled = userCustomStringEnabled; }
    public ControlLocation getScreenLocation() { return screenLocation; }
    public void setScreenLocation(ControlLocation screenLocation) { this.screenLocation = screenLocation; }

    private Object[] fields() { return new Object[] {droneTypeEnabled, droneSnEnabled, dateTimeEnabled, gpsLonLatEnabled, gpsAltitudeEnabled, userCustomStringEnabled, screenLocation}; }
    @Override public boolean equals(Object o) { return o instanceof WatermarkDisplayContentSettings && Arrays.deepEquals(fields(), ((WatermarkDisplayContentSettings) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "WatermarkDisplayContentSettings" + Arrays.deepToString(fields()); }
}
