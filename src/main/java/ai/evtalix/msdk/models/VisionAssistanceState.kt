/*
 * Bundles vision assistance status, the available directions and the selected direction; the
 * defaults describe an unavailable state with nothing selected.
 */
package ai.evtalix.msdk.models

import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionDirection
import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionStatus

data class VisionAssistanceState(
    val status: VisionStatus = VisionStatus.Unavailable,
    val directionRange: List<VisionDirection> = emptyList(),
    val selected: VisionSelectedDirection = VisionSelectedDirection()
)
