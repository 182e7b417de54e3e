// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.common.register;

public enum DJISDKInitEvent { INITIALIZE_COMPLETE }
