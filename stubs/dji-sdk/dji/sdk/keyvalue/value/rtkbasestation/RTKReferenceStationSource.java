// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.rtkbasestation;

/** Where the aircraft's RTK corrections come from: a D-RTK base station or a network RTK service. */
public enum RTKReferenceStationSource { BASE_STATION, QX_NETWORK_SERVICE, CMCC_NETWORK_SERVICE, CUSTOM_NETWORK_SERVICE }
