// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.camera;

public enum PhotoRatio { RATIO_4COLON3, RATIO_3COLON2, RATIO_SQUARE, RATIO_18COLON9, RATIO_5COLON4, UNKNOWN }
