// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.remotecontroller;

public enum RemoteControllerType { DJI_RC_PLUS, DJI_RC_PRO, DJI_RC_PRO_ENTERPRISE, UNKNOWN }
