/*
 * Animated content for the waypoint action list: inside an AnimatedVisibilityScope it draws
 * ActionListMenu for the selected waypoint. A picked action type goes to the details listener, and
 * dismissing the menu clears the shared visibility flag.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.msdk.features.flight_plan.components.actions.popup.ActionListMenu
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointDetailsListener
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class ActionListContent(
    private val selectedWaypoint: SingleFlightPlanWaypoint,
    private val waypointDetailsListener: IWaypointDetailsListener,
    private val showActionMenu: MutableState<Boolean>
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        ActionListMenu(
            selectedWaypoint,
            remember(waypointDetailsListener, selectedWaypoint) {
                // Keyed on the listener and the waypoint, so selecting a different waypoint makes
                // a fresh callback instead of reusing the one tied to the previous selection.
                AddActionListener(waypointDetailsListener, selectedWaypoint)
            },
            remember { DismissActionListMenu(showActionMenu) }
        )
    }
}
