package ai.evtalix.common.drone

import ai.evtalix.common.model.DroneLocation
import ai.evtalix.common.model.EvtalixAttitude
import ai.evtalix.common.model.EvtalixFov
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * SDK-neutral drone telemetry, implemented by the drone SDK's feature module.
 */
interface DroneTelemetryManager {
    val serialNumber: Flow<String?>
    val isDroneFlightReady: StateFlow<Boolean?>
    val droneConnected: StateFlow<Boolean?>
    val isFlying: StateFlow<Boolean>
    val location: StateFlow<DroneLocation?>
    val homeLocation: StateFlow<DroneLocation?>
    val takeOffAltitude: StateFlow<Double?>
    val aircraftAttitude: StateFlow<EvtalixAttitude?>
    val gimbalAttitude: StateFlow<EvtalixAttitude?>
    val aircraftFov: StateFlow<EvtalixFov?>
    val preciseGimbalYaw: StateFlow<Double?>

    /** Folder where the SDK writes its flight logs. */
    fun getSaveLocation(): String

    /** Height above the EGM96 geoid for an ellipsoid altitude, or null when it can't be computed. */
    fun calculateEGM96Height(altitude: Double, latitude: Double, longitude: Double): Double?
}
