/*
 * Two actions paired with a chosen direction: select, or select and lock.
 */
package ai.evtalix.msdk.ui.dji.vision_direction.model

enum class VisionAction {
    SELECT,
    SELECT_AND_LOCK
}
