/*
 * Wraps onUpdate in a named function object that passes each action through unchanged.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions

import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction

internal class UpdateForwarder(
  private val onUpdate: (SingleWaypointAction) -> Unit
) : (SingleWaypointAction) -> Unit {
  override fun invoke(singleWaypointAction: SingleWaypointAction) = onUpdate(singleWaypointAction)
}
