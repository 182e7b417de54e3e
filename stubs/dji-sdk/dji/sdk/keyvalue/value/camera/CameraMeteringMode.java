// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.camera;

public enum CameraMeteringMode { CENTER, AVERAGE, REGION, UNKNOWN }
