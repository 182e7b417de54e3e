package ai.evtalix.aircontrol2.feature.flight_session.model

/**
 * Category of a media file captured during a flight.
 */
enum class MediaType {
    PHOTO,
    VIDEO,
    OTHER
}
