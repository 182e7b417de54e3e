/*
 * Converts an integer into a short-distance Measurement and hands the action returned by
 * updateIntData to onUpdate. The unit comes from shared Compose state.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction

import androidx.compose.runtime.MutableState

internal class DistanceUpdate(
  private val onUpdate: (SingleWaypointAction) -> Unit,
  private val singleAction: SingleWaypointAction,
  private val distanceUnitDelegate: MutableState<MeasurementUnit.Distance.ShortDistance>,
) : (Int) -> Unit {
  /**
   * distanceUnitDelegate.value is read on each call, not at construction. If the unit state
   * changes between two calls, the second value uses the new unit.
   */
  override fun invoke(value: Int) =
    onUpdate(
      singleAction.updateIntData(
        Measurement(distanceUnitDelegate.value, value)
      )
    )
}
