package ai.evtalix.aircontrol2.feature.flight_session

/**
 * Phase of the flight session: flying, then the post-flight review.
 */
enum class FlightProcessState {
    FLIGHT,
    POST_FLIGHT
}
