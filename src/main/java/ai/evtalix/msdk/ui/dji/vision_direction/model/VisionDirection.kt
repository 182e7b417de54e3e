package ai.evtalix.msdk.ui.dji.vision_direction.model

/**
 * Vision modes for the camera.
 */
enum class VisionDirection {
    None, // No camera mode
    /**
     * getString labels Top as front and Bottom as back.
     */
    Top,
    Bottom,
    Left,
    Right
}
