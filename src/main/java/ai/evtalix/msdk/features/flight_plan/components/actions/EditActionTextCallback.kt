/*
 * Binds one action to onEditActionText and exposes it as a no-argument function. Each call passes
 * that same action.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions

import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction

internal class EditActionTextCallback(
  private val onEditActionText: (SingleWaypointAction) -> Unit,
  private val singleAction: SingleWaypointAction,
) : () -> Unit {
  override fun invoke() = onEditActionText(singleAction)
}
