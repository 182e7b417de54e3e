// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.rtkbasestation;

public enum RTKReferenceStationSource { CUSTOM_NETWORK_SERVICE }
