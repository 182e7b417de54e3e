/*
 * Passes the inverse of each connection value to the main camera widget's displayOverlay, so a
 * disconnected (false) value passes true.
 */
package ai.evtalix.msdk.features.pilot

import kotlinx.coroutines.flow.FlowCollector

internal class DroneConnectedCollector(private val fragment: PilotFragment) : FlowCollector<Boolean> {
    
    override suspend fun emit(value: Boolean) {
        fragment.mainCameraWidget?.displayOverlay(!value)
    }
}
