// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.camera;

public enum CameraType { ZENMUSE_H20, ZENMUSE_H20T, M30, M30T, ZENMUSE_H20N, M3E, M3T, M3M, NOT_SUPPORTED }
