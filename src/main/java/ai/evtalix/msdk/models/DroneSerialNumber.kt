/*
 * Tags an optional serial number with its drone or remote type.
 */
package ai.evtalix.msdk.models

data class DroneSerialNumber(
    val type: SerialNumberType,
    val serialNumber: String? = null,
)
