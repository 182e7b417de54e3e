package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.feature.flight_session.model.get_session.GetFlightSessionStatus
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resets the external displays, sends a canceled flight session status and then returns to the
 * airspace map on the main thread.
 */
internal suspend fun PilotFragment.resetZeroFlightDisplays() {
    viewModel.resetExternalDisplays()
    viewModel.sendStatusEvent(GetFlightSessionStatus.CANCELED)
    // Navigation runs on the main thread, while the display reset and the status event run on the
    // caller's dispatcher.
    withContext(Dispatchers.Main) {
        findNavController().popBackStack(R.id.airspaceMapFragment, false)
    }
}
