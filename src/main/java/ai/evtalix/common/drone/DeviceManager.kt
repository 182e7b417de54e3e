package ai.evtalix.common.drone

import kotlinx.coroutines.flow.StateFlow

/**
 * Remote-controller and camera facts the app needs, implemented by the drone SDK's feature module.
 */
interface DeviceManager {
    val shouldMaxVolume: StateFlow<Boolean>
    val smartcamSupported: StateFlow<Boolean>

    /** RC firmware (aircraft family) currently paired, or null when unknown. */
    suspend fun getCurrentFirmware(): String?

    /** RC firmwares the controller can switch to. */
    suspend fun getCompatibleFirmwares(): List<String>
}
