// Stand-in for DJI's Mobile SDK v5 (WPMZ enum, WPML codes), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public enum WaylinePayloadType {
    WM265E(66), WM265T(67), WM265M(68), UNKNOWN(65535);
    private final int v;
    WaylinePayloadType(int v) { this.v = v; }
    public int value() { return v; }
}
