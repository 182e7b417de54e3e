// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.common;

public enum CameraLensType {
    CAMERA_LENS_DEFAULT(0), CAMERA_LENS_WIDE(1), CAMERA_LENS_ZOOM(2), CAMERA_LENS_THERMAL(3), CAMERA_LENS_RGB(4), UNKNOWN(65535);

    private final int value;

    CameraLensType(int value) { this.value = value; }

    public int value() { return value; }
}
