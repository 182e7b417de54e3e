// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.product;

public enum ProductType { UNRECOGNIZED, M300_RTK, M350_RTK, DJI_MINI_3_PRO, DJI_MINI_3, M30_SERIES, DJI_MAVIC_3_ENTERPRISE_SERIES, UNKNOWN, RAPTOR, RAPTOR_T }
