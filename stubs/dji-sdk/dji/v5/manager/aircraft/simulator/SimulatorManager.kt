// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.aircraft.simulator

import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.sdk.keyvalue.value.common.LocationCoordinate3D
import dji.v5.common.callback.CommonCallbacks
import dji.v5.manager.KeyManager

/** Where the simulated aircraft starts and how many satellites it sees. */
class InitializationSettings private constructor(val location: LocationCoordinate2D, val satelliteCount: Int) {
    companion object {
        @JvmStatic
        fun createInstance(location: LocationCoordinate2D, satelliteCount: Int) = InitializationSettings(location, satelliteCount)
    }
}

/** Flies the aircraft in a simulator: on enabling, it reports the start point and satellite count. */
class SimulatorManager private constructor() {
    fun enableSimulator(settings: InitializationSettings, callback: CommonCallbacks.CompletionCallback) {
        val keys = KeyManager.getInstance()
        keys.setValue(
            KeyTools.createKey(FlightControllerKey.KeyAircraftLocation3D),
            LocationCoordinate3D(settings.location.latitude, settings.location.longitude, 0.0), null
        )
        keys.setValue(KeyTools.createKey(FlightControllerKey.KeyGPSSatelliteCount), settings.satelliteCount, null)
        callback.onSuccess()
    }

    fun disableSimulator(callback: CommonCallbacks.CompletionCallback) = callback.onSuccess()

    companion object {
        private val instance = SimulatorManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
