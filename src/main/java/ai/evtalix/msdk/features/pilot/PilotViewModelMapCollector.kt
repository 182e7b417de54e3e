/*
 * Wraps an AccountData collector as a collector of T. Each value is cast to a nullable
 * ProfileState, converted with toAccountData and passed on, and a null value passes on as null.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.feature.account.model.ProfileState
import ai.evtalix.aircontrol2.feature.account.model.toAccountData
import ai.evtalix.aircontrol2.feature.login.model.AccountData

import kotlinx.coroutines.flow.FlowCollector

class PilotViewModelMapCollector<T>(
    private val collector: FlowCollector<AccountData?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val profileState = value as ProfileState?
        val accountData = profileState?.toAccountData()
        collector.emit(accountData)
    }
}
