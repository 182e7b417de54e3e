// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.remotecontroller;

public enum RcFirmwareType { M3E, M3T, M30, M30T, M350_RTK }
