package ai.evtalix.msdk.features.pilot

/**
 * Click handler that finishes the flight as ended.
 */
internal fun PilotFragment.finishFlightAsEnd() {
    finishFlight(true)
}
