/*
 * Holds an optional pair of distance bounds per direction; any may be null.
 */
package ai.evtalix.msdk.ui.dji.obstacle_settings.model

data class GenericAvoidanceSensitivityRange(
    val horizontalDistanceRange: Pair<Double, Double>?,
    val upwardDistanceRange: Pair<Double, Double>?,
    val downWardDistanceRange: Pair<Double, Double>?
)
