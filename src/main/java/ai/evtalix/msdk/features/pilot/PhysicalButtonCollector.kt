/*
 * Forwards each physical button event, still wrapped in its SingleEvent, to the fragment's
 * handlePhysicalButton, which does the unwrapping and handling.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import ai.evtalix.aircontrol2.models.ButtonEvent
import kotlinx.coroutines.flow.FlowCollector

internal class PhysicalButtonCollector(private val fragment: PilotFragment) : FlowCollector<SingleEvent<ButtonEvent>> {
    
    override suspend fun emit(value: SingleEvent<ButtonEvent>) {
        fragment.handlePhysicalButton(value)
    }
}
