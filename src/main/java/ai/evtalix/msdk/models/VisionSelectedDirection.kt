/*
 * Pairs a vision direction with a lock flag, defaulting to None and unlocked.
 */
package ai.evtalix.msdk.models

import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionDirection

data class VisionSelectedDirection(
    val direction: VisionDirection = VisionDirection.None,
    val locked: Boolean = false
)
