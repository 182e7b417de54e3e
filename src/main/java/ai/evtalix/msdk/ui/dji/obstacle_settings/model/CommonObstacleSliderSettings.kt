/*
 * Bundles what one obstacle avoidance slider needs: avoidance mode, perception direction, current
 * distance, slider component, title string resource and selected short-distance unit.
 */
package ai.evtalix.msdk.ui.dji.obstacle_settings.model

import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.ui.dji.obstacle_settings.components.ObstacleAvoidanceSlider
import androidx.annotation.StringRes
import dji.v5.manager.aircraft.perception.data.ObstacleAvoidanceType
import dji.v5.manager.aircraft.perception.data.PerceptionDirection

class CommonObstacleSliderSettings (
    val mode: ObstacleAvoidanceType,
    val direction: PerceptionDirection,
    val distance: Double,
    val slider: ObstacleAvoidanceSlider,
    @StringRes val titleId: Int,
    val range: GenericAvoidanceSensitivityRange?,
    val selectedUnit: MeasurementUnit.Distance.ShortDistance
) {
}
