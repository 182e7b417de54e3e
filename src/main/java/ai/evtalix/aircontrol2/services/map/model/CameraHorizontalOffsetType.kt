package ai.evtalix.aircontrol2.services.map.model

/**
 * Horizontal camera offset: RIGHT while a side menu covers the right of the map.
 */
enum class CameraHorizontalOffsetType {
    NONE,
    RIGHT
}
