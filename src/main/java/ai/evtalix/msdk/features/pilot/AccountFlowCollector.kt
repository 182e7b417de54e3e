package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.feature.account.model.Account
import ai.evtalix.aircontrol2.feature.account.model.ProfileState
import kotlinx.coroutines.flow.FlowCollector

class AccountFlowCollector<T>(
    private val downstream: FlowCollector<Account?>,
) : FlowCollector<T> {
    /**
     * Emits the account of each profile state, or null when there is no profile state.
     */
    override suspend fun emit(value: T) {
        // The unchecked cast requires each value to be a ProfileState or null; anything else
        // throws ClassCastException here.
        val user = value as ProfileState?

        if (user != null) {
            downstream.emit(user.account)
        } else {
            downstream.emit(null)
        }
    }
}
