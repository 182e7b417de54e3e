// Stand-in for DJI's Mobile SDK v5 (WPMZ enum), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public enum WaylineActionType { CUSTOM_DIR_NAME, GIMBAL_ROTATE, HOVER, ORIENTED_PHOTO, ROTATE_YAW, START_RECORD, START_TIME_LAPSE, STOP_RECORD, TAKE_PHOTO, UNKNOWN, ZOOM }
