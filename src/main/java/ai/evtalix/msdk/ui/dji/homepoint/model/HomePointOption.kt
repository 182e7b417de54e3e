package ai.evtalix.msdk.ui.dji.homepoint.model

/**
 * Where the home point is moved to: the remote controller's or the aircraft's current location.
 */
enum class HomePointOption {
    RC,
    AIRCRAFT
}
