/*
 * Distinguishes drone serial numbers from remote ones; serves as the type in DroneSerialNumber.
 */
package ai.evtalix.msdk.models

enum class SerialNumberType {
    DRONE,
    REMOTE
}
