/*
 * Defaults to disabled, with no directions available and None selected.
 */
package ai.evtalix.msdk.models

import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionDirection

data class VisionAssistance(
    val enabled: Boolean = false,
    val directionRange: List<VisionDirection> = emptyList(),
    val selected: VisionDirection = VisionDirection.None
)
