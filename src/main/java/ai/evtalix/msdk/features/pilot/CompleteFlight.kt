package ai.evtalix.msdk.features.pilot

import androidx.navigation.fragment.findNavController

/**
 * Decides where to go once the flight session is finished.
 *
 * With no flights and [end] set, the zero flight dialog is shown through [displayZeroFlightDialog].
 * With no flights otherwise, the pilot screen is left. With flights and [end] set, the post flight
 * screen is opened.
 */
internal fun PilotFragment.completeFlight(numberOfFlights: Int, end: Boolean) {
    // No flight recorded and the session was ended: show the zero flight dialog.
    if (numberOfFlights == 0 && end) {
        displayZeroFlightDialog()
    }
    // No flight recorded: just leave the pilot screen.
    else if (numberOfFlights == 0) {
        findNavController().popBackStack()
    }// Flights recorded and the session was ended: go to the post flight screen.
    else if (end) {
        // With flights recorded but end false, no branch runs and the current screen stays.
        navigateToPostFlight()
    }
}
