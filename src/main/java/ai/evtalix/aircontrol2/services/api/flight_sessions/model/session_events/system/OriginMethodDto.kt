package ai.evtalix.aircontrol2.services.api.flight_sessions.model.session_events.system

/**
 * Which drone SDK a flight session came from.
 */
enum class OriginMethodDto {
    DJI
}
