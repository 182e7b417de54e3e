/*
 * Either available, with whether it is enabled, or unavailable.
 */
package ai.evtalix.msdk.ui.dji.vision_direction.model

sealed class VisionStatus {
    data class Available(val isEnabled: Boolean) : VisionStatus()
    data object Unavailable : VisionStatus()
}
