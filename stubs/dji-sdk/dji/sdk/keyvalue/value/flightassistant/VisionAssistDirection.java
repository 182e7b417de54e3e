// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.flightassistant;

public enum VisionAssistDirection { AUTO, FRONT, BACK, LEFT, RIGHT }
