/*
 * Enumerations of the known cameras and lenses, each with a NOT_SUPPORTED fallback, plus plain
 * holders for frame proportions and view angles.
 */
package ai.evtalix.aircontrol2.util.fov.model

enum class FOVCameraType {
    RAPTOR,
    RAPTOR_T,
    M30,
    M30T,
    NOT_SUPPORTED
}

enum class FOVLensType {
    WIDE,
    ZOOM,
    THERMAL,
    NOT_SUPPORTED
}

/** Frame proportions, e.g. (16.0, 9.0). */
data class FOVAspectRatio(val width: Double, val height: Double)

/** Field of view in degrees. */
data class AircraftFOV(val verticalFOV: Double, val horizontalFOV: Double, val diagonalFOV: Double)
