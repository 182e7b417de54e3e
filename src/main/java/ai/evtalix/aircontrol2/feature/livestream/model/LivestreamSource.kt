package ai.evtalix.aircontrol2.feature.livestream.model

/**
 * Where a stream was started: the app's sidebar or the pilot screen in flight.
 */
enum class LivestreamSource {
    SIDEBAR,
    IN_FLIGHT
}
