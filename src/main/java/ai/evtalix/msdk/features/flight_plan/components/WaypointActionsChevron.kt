/*
 * Draws a waypoint's action summary inside a Box layout supplied by the caller: a blue label
 * centred across the full width shows how many actions the waypoint holds, and a gray chevron sits
 * on the right edge over it. The class implements the composable BoxScope function type, so an
 * instance can be passed wherever Box content is expected. The waypoint is captured at
 * construction, and its action count is read each time the content composes.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal class WaypointActionsChevron(
    private val singleWaypoint: SingleFlightPlanWaypoint
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(actionGroupOutlineButton: BoxScope) {
        // The BoxScope receiver is needed because align is only available as a BoxScope modifier
        // extension.
        with(actionGroupOutlineButton) {
            // The full width keeps the count centred on the whole box rather than beside the
            // chevron. With three actions, the count format string receives 3.
            Text(
                modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                text = stringResource(R.string.actions_count_d, singleWaypoint.actionList.size),
                color = colorResource(R.color.blue),
                textAlign = TextAlign.Center,
            )
            // Rotating the right-pointing chevron by 90 degrees makes it point down, and the 4dp
            // end padding keeps it off the box edge.
            Icon(
                modifier = Modifier
                    .padding(end = 4.dp)
                    .rotate(90f)
                    .align(Alignment.CenterEnd),
                painter = painterResource(id = R.drawable.ic_chevron_right),
                contentDescription = stringResource(R.string.show_actions_icon),
                tint = Color.Gray
            )
        }
    }
}
