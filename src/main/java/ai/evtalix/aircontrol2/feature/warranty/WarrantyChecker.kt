package ai.evtalix.aircontrol2.feature.warranty

import kotlinx.coroutines.flow.StateFlow

/**
 * Checks the connected drone's warranty activation; the drone is flight ready only once activated.
 */
interface WarrantyChecker {
    fun setupWarrantyListener()
    fun isDroneFlightReady(): StateFlow<Boolean>
}
