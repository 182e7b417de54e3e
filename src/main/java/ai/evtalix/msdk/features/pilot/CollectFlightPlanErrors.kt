/*
 * Shows a toast for each flight-plan error message, except those whose first value is -1.
 */
package ai.evtalix.msdk.features.pilot

private suspend fun PilotFragment.collectFlightPlanErrors() {
    viewModel.flightPlanErrorMessage.collect {
        if (it.first != -1) {
            showToast(it)
        }
    }
}
