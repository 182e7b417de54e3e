package ai.evtalix.aircontrol2.feature.flight_session.model

/** Identifies a flight session; flight logs carry its uuid. */
data class FlightSessionId(val uuid: String)
