// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.camera;

public enum CameraAperture { F2_8, F3_2, F4, F5, F5_6, F6_3, F7_1, F8, F9, F10, F11, F13, F14, F16 }
