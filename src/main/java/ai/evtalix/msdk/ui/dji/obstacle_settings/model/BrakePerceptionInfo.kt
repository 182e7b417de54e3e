package ai.evtalix.msdk.ui.dji.obstacle_settings.model

/**
 * Encapsulates DJI object avoidance state for each direction (horizontal, upward, downward).
 */
data class BrakePerceptionInfo(
    val horizontalDistance: Double = 0.0,
    val upwardDistance: Double = 0.0,
    val downwardDistance: Double = 0.0,
    val horizontalAvoidanceEnabled: Boolean = false,
    val upwardAvoidanceEnabled: Boolean = false,
    val downwardAvoidanceEnabled: Boolean = false
)
