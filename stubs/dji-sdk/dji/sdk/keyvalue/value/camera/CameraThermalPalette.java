// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.camera;

public enum CameraThermalPalette { WHITE_HOT, BLACK_HOT, RED_HOT, GREEN_HOT, RAINBOW, IRONBOW1, ICE_FIRE, COLOR1, COLOR2, RAIN, UNKNOWN }
