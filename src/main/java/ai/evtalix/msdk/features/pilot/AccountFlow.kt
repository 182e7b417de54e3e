/*
 * Adapts a flow of nullable profile states into a flow of their accounts by wrapping each
 * downstream collector in an AccountFlowCollector.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.feature.account.model.Account
import ai.evtalix.aircontrol2.feature.account.model.ProfileState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AccountFlow(
    private val sourceFlow: Flow<ProfileState?>,
) : Flow<Account?> {
    override suspend fun collect(collector: FlowCollector<Account?>) {
        sourceFlow.collect(AccountFlowCollector(collector))
    }
}
