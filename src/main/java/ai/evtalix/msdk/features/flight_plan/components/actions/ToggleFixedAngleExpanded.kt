/*
 * Adds or removes the bound action's id in the shared list of expanded fixed-angle ids, depending
 * on the flag it receives.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions

import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction

import androidx.compose.runtime.MutableState

internal class ToggleFixedAngleExpanded(
  private val singleAction: SingleWaypointAction,
  private val expandedFixedAngleIdListDelegate: MutableState<List<String>>,
) : (Boolean) -> Unit {
  override fun invoke(expanded: Boolean) {
    // A new list is assigned, so the MutableState change is observed. A repeated true appends the
    // id again, and minus removes only its first occurrence.
    expandedFixedAngleIdListDelegate.value =
      if (expanded) expandedFixedAngleIdListDelegate.value + singleAction.id
      else expandedFixedAngleIdListDelegate.value - singleAction.id
  }
}
