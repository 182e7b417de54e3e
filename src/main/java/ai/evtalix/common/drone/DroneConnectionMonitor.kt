package ai.evtalix.common.drone

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Receives the SDK-specific managers when a drone feature module starts and exposes them app-wide.
 * Each flow holds null until the first feature module reports in; a later call replaces them.
 */
@Singleton
class DroneConnectionMonitor @Inject constructor() {
    private val _telemetryManager = MutableStateFlow<DroneTelemetryManager?>(null)
    val telemetryManager: StateFlow<DroneTelemetryManager?> = _telemetryManager.asStateFlow()

    private val _deviceManager = MutableStateFlow<DeviceManager?>(null)
    val deviceManager: StateFlow<DeviceManager?> = _deviceManager.asStateFlow()

    private val _actionManager = MutableStateFlow<DroneActionManager?>(null)
    val actionManager: StateFlow<DroneActionManager?> = _actionManager.asStateFlow()

    fun onConnectionChange(
        telemetryManager: DroneTelemetryManager,
        deviceManager: DeviceManager,
        actionManager: DroneActionManager
    ) {
        _telemetryManager.value = telemetryManager
        _deviceManager.value = deviceManager
        _actionManager.value = actionManager
    }
}
