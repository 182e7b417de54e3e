package ai.evtalix.aircontrol2.feature.flight_session.model.get_session

/**
 * Status reported for the flight session when the pilot leaves it.
 */
enum class GetFlightSessionStatus {
    CANCELED
}
