/*
 * Holds battery readings and a serial number, all nullable and defaulting to null, so partial data
 * still fits.
 */
package ai.evtalix.msdk.models

data class AircraftBatteryStatus(
    val chargeValue: Int? = null,
    val chargePercent: Int? = null,
    val voltage: Int? = null,
    val current: Int? = null,
    val temperature: Double? = null,
    val batterySerialNumber: String? = null,
)
