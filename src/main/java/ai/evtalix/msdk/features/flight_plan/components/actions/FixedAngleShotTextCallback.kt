/*
 * Binds one action to onEditActionText as a no-argument function. Every invocation passes the same
 * bound action.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions

import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction

internal class FixedAngleShotTextCallback(
  private val onEditActionText: (SingleWaypointAction) -> Unit,
  private val singleAction: SingleWaypointAction,
) : () -> Unit {
  override fun invoke() = onEditActionText(singleAction)
}
