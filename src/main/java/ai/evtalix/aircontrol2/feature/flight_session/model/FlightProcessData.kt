package ai.evtalix.aircontrol2.feature.flight_session.model

import ai.evtalix.aircontrol2.feature.flight_session.FlightProcessState

/**
 * Current phase of the flight session.
 */
data class FlightProcessData(
    val state: FlightProcessState
)
