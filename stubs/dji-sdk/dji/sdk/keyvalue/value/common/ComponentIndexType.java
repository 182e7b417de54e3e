// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.common;

public enum ComponentIndexType {
    LEFT_OR_MAIN(0), RIGHT(1), UP(2), UP_TYPE_C(3), AGGREGATION(6), FPV(7), UNKNOWN(65535);

    private final int value;

    ComponentIndexType(int value) { this.value = value; }

    public int value() { return value; }
}
