/*
 * Holds battery lifetime, capacity, cycles, firmware and serial number, each nullable and
 * defaulting to null.
 */
package ai.evtalix.msdk.models

data class AircraftBatteryFrame(
    val lifetimeRemainingPercent: Int? = null,
    val currentCapacity: Int? = null,
    val cycles: Int? = null,
    val batteryFirmware: String? = null,
    val batterySerialNumber: String? = null,
)
