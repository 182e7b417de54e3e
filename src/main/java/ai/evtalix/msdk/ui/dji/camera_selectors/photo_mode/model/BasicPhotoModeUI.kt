/*
 * Pairs a basic photo mode with an icon value for display.
 */
package ai.evtalix.msdk.ui.dji.camera_selectors.photo_mode.model

data class BasicPhotoModeUI(
    val basicMode: BasicPhotoMode,
    val icon: Int
)
