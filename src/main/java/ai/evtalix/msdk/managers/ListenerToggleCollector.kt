/*
 * Collects a Boolean flow and switches the manager's listeners on for true and off for false.
 */
package ai.evtalix.msdk.managers

import kotlinx.coroutines.flow.FlowCollector

class ListenerToggleCollector(
    private val manager: DJIFlightControlManager
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) manager.setupListeners()
        else manager.removeListeners()
    }
}
