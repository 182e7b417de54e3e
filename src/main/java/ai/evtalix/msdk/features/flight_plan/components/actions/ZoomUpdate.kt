package ai.evtalix.msdk.features.flight_plan.components.actions

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction

/**
 * Converts an integer into a camera zoom Measurement, applies it to the bound action with
 * updateIntData, and forwards the returned action to onUpdate.
 */
internal class ZoomUpdate(
  private val onUpdate: (SingleWaypointAction) -> Unit,
  private val singleAction: SingleWaypointAction,
  private val zoomUnit: MeasurementUnit.CameraZoom.Zoom,
) : (Int) -> Unit {
  /**
   * The zoom unit is fixed when the object is created. Each Int is wrapped in that unit without
   * any range check here.
   */
  override fun invoke(value: Int) =
    onUpdate(
      singleAction.updateIntData(
        Measurement(zoomUnit, value)
      )
    )
}
