// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.camera;

public enum CameraISO { ISO_100, ISO_200, ISO_400, ISO_800, ISO_1600, ISO_3200, ISO_6400, ISO_12800, ISO_25600, ISO_51200, ISO_102400 }
