package ai.evtalix.msdk.ui.dji.obstacle_settings.model

/**
 * Data class which defines obstacle sensitivity ranges for all aircraft perception directions.
 *
 * @property horizontalBrakeDistanceRange Valid range for horizontal obstacle brake distance
 * @property horizontalWarningDistanceRange Valid range for horizontal obstacle warning distance
 * @property upwardBrakeDistanceRange Valid range for upward obstacle brake distance
 * @property upwardWarningDistanceRange Valid range for upward obstacle warning distance
 * @property downwardBrakeDistanceRange Valid range for downward obstacle brake distance
 * @property downwardWarningDistanceRange Valid range for downward obstacle warning distance
 */
data class AvoidanceSensitivityRange(
    val horizontalBrakeDistanceRange: Pair<Double, Double>,
    val horizontalWarningDistanceRange: Pair<Double, Double>,
    val upwardBrakeDistanceRange: Pair<Double, Double>,
    val upwardWarningDistanceRange: Pair<Double, Double>,
    val downwardBrakeDistanceRange: Pair<Double, Double>,
    val downwardWarningDistanceRange: Pair<Double, Double>
)
