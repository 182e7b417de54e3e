/*
 * Converts an integer into a degrees Measurement for the bound action's gimbal pitch data, applies
 * it with updateIntData, and forwards the returned action to onUpdate.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction

internal class GimbalPitchDegreesUpdate(
  private val onUpdate: (SingleWaypointAction) -> Unit,
  private val singleAction: SingleWaypointAction,
  private val degreesUnit: MeasurementUnit.Angle.Degrees,
) : (Int) -> Unit {
  /**
   * Any Int, including negative values, is passed through unchecked. Any range limit is left to
   * updateIntData.
   */
  override fun invoke(value: Int) =
    onUpdate(
      singleAction.updateIntData(
        Measurement(degreesUnit, value)
      )
    )
}
