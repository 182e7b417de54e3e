// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.remotecontroller;

public enum PairingState { UNPAIRED, PAIRING, PAIRED }
