package ai.evtalix.common.model

/**
 * Drone position in degrees; altitude in meters, null where the source has none (home point).
 */
data class DroneLocation(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double?
)
