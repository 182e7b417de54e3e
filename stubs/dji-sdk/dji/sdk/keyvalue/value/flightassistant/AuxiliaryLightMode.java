// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.flightassistant;

public enum AuxiliaryLightMode {
    AUTO(0), ON(1), OFF(2), BEACON(3), UNKNOWN(65535);

    private final int value;

    AuxiliaryLightMode(int value) { this.value = value; }

    public int value() { return value; }

    /** The mode with this code, UNKNOWN for any other. */
    public static AuxiliaryLightMode find(int value) {
        for (AuxiliaryLightMode m : values()) if (m.value == value) return m;
        return UNKNOWN;
    }
}
