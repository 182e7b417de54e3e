/*
 * Draws an "add action" prompt as one centred row: a white plus icon next to a blue label. The
 * label shows either a no-actions message or the waypoint's action count. The waypoint is captured
 * at construction, and its action list is read each time the row composes, so the label follows
 * the list's size at that point.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.common.R as CommonR
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

/**
 * Implements the composable BoxScope function type, so an instance can be invoked from BoxScope
 * content, with the waypoint captured at construction.
 */
internal class WaypointActionsRow(
    private val singleWaypoint: SingleFlightPlanWaypoint
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(actionGroupOutlineButton: BoxScope) {
        // The row fills the available width and centres its children, so the icon and label stay
        // together as one group in the middle.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The second positional argument is the icon's content description, which comes from a
            // string resource.
            Icon(
                Icons.Filled.Add,
                stringResource(R.string.add_action_icon),
                tint = colorResource(CommonR.color.white)
            )
            // An empty action list selects the no-actions string. For a list of two actions, the
            // count format string receives 2.
            Text(
                text =
                    if (singleWaypoint.actionList.isEmpty()) stringResource(R.string.no_actions_added)
                    else stringResource(R.string.actions_count_d, singleWaypoint.actionList.size),
                color = colorResource(R.color.blue),
                textAlign = TextAlign.Center
            )
        }
    }
}
