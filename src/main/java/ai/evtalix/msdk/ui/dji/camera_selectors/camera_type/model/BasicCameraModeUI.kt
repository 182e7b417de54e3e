package ai.evtalix.msdk.ui.dji.camera_selectors.camera_type.model

/**
 * Pairs a basic camera mode with the icon shown above its name.
 */
data class BasicCameraModeUI(
    val basicMode: BasicCameraMode,
    val icon: Int
)
