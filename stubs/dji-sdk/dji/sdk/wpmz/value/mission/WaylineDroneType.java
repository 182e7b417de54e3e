// Stand-in for DJI's Mobile SDK v5 (WPMZ enum, WPML codes), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public enum WaylineDroneType {
    PM320(67), PM430(60), PM431(89), WM265(77), UNKNOWN(65535);
    private final int v;
    WaylineDroneType(int v) { this.v = v; }
    public int value() { return v; }
}
