/*
 * Holds the constant string keys for the drone and remote serial numbers.
 */
package ai.evtalix.msdk.feature.warranty.warranty_repository

object SerialNumberKeys {
    const val DRONE_SERIAL_NUMBER_KEY = "DRONE_SERIAL_NUMBER"
    const val REMOTE_SERIAL_NUMBER_KEY = "REMOTE_SERIAL_NUMBER"
}
