/*
 * Adapts a flow of profile states into a flow of their profiles, wrapping each downstream
 * collector in an EvtalixProfileFlowCollector; null states stay null.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.feature.account.model.ProfileState
import ai.evtalix.aircontrol2.services.api.login.model.EvtalixProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EvtalixProfileFlow(
    private val sourceFlow: Flow<ProfileState?>,
) : Flow<EvtalixProfile?> {
    override suspend fun collect(collector: FlowCollector<EvtalixProfile?>) {
        sourceFlow.collect(EvtalixProfileFlowCollector(collector))
    }
}
