/*
 * Reacts to each flying-state value. While flying, it hides the end-session button and starts log
 * capture with the current profile, account and flight-session ids. When not flying, it shows the
 * button again and stops capture.
 */
package ai.evtalix.msdk.features.pilot

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class FlyingStateCollector(private val fragment: PilotFragment) : FlowCollector<Boolean> {
    
    override suspend fun emit(value: Boolean) {
        // The ids are read again on each emission, and any of them is null when its view model
        // value is unset.
        val accountId = fragment.viewModel.currentAccount.value?.id
        val profileId = fragment.viewModel.profile.value?.id
        val flightSessionId = fragment.viewModel.flightSessionId.value?.uuid
        if (value) {
            fragment.endSessionButton?.visibility = View.INVISIBLE
            fragment.viewModel.startCapturingLogs(profileId, accountId, flightSessionId)
        } else {
            fragment.endSessionButton?.visibility = View.VISIBLE
            fragment.viewModel.stopCapturingLogs()
        }
    }
}
