/*
 * Pairs a vision direction with the action to apply to it.
 */
package ai.evtalix.msdk.ui.dji.vision_direction.model

data class VisionAssistanceData(
    val direction: VisionDirection,
    val action: VisionAction
)
