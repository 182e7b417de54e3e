package ai.evtalix.msdk.ui.dji.obstacle_settings.model

/**
 * Encapsulates DJI warning state for each direction (horizontal, upward, downward).
 */
data class WarningPerceptionInfo(
    val horizontalDistance: Double = 0.0,
    val upwardDistance: Double = 0.0,
    val downwardDistance: Double = 0.0
)
