// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.camera;

public enum CameraMode {
    PHOTO_NORMAL, VIDEO_NORMAL, PHOTO_INTERVAL, SHOOT_PHOTO, UNKNOWN;

    public boolean isPhotoMode() { return this == PHOTO_NORMAL || this == PHOTO_INTERVAL || this == SHOOT_PHOTO; }

    public boolean isVideoMode() { return this == VIDEO_NORMAL; }
}
