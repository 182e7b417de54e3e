package ai.evtalix.aircontrol2.services.api.mapbox.model

/**
 * The look of the map the user picked.
 */
enum class EvtalixMapStyle {
    STREETS,
    SATELLITE
}
