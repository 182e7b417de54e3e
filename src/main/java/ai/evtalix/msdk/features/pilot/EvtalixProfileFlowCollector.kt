package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.feature.account.model.ProfileState
import ai.evtalix.aircontrol2.services.api.login.model.EvtalixProfile
import kotlinx.coroutines.flow.FlowCollector

class EvtalixProfileFlowCollector<T>(
    private val downstream: FlowCollector<EvtalixProfile?>,
) : FlowCollector<T> {
    /**
     * Emits the profile of each profile state, or null when there is no profile state.
     */
    override suspend fun emit(value: T) {
        // The unchecked cast requires each value to be a ProfileState or null; any other value
        // throws ClassCastException here.
        val user = value as ProfileState?

        if (user != null) {
            downstream.emit(user.profile)
        } else {
            downstream.emit(null)
        }
    }
}
