package ai.evtalix.aircontrol2.services.map.model

/**
 * A camera move request. With usePoint the camera goes to [location] at [zoom]; without it the
 * map fits the plan it shows.
 */
data class CameraLocation(
    val location: LocationType,
    val usePoint: Boolean = true,
    val zoom: Double = DEFAULT_ZOOM
) {
    companion object {
        const val DEFAULT_ZOOM = 15.0
    }
}
