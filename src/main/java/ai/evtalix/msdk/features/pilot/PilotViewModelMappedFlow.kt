/*
 * Exposes a Flow of ProfileState as a Flow of AccountData. It collects the source through
 * PilotViewModelMapCollector, so each upstream value is mapped only while collection runs.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.feature.account.model.ProfileState
import ai.evtalix.aircontrol2.feature.login.model.AccountData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PilotViewModelMappedFlow(
    private val flow: Flow<ProfileState?>
): Flow<AccountData?> {
    override suspend fun collect(collector: FlowCollector<AccountData?>) {
        flow.collect(PilotViewModelMapCollector(collector))
    }
}
