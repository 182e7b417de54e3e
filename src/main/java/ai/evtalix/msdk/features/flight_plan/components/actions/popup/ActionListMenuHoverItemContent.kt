/*
 * Draws one row of a lazy list of waypoint actions as a bordered, centred label whose click hands
 * the row's action to a callback. The row index picks the action from the list given at
 * construction. A hover row shows grey and ignores clicks unless the selected waypoint's travel
 * type reports stops; every other action stays white and clickable.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions.popup

import ai.evtalix.aircontrol2.theme.defaultRoundedCorner
import ai.evtalix.common.R
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

class ActionListMenuHoverItemContent(
    private val items: List<WaypointActionType>,
    private val selectedWaypoint: SingleFlightPlanWaypoint,
    private val onActionSelected: (WaypointActionType) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // The index must be valid for the same list the lazy list was sized from, or the lookup
        // throws.
        val actionType = items[i]
        // Hover is only selectable when the waypoint's travel type stops there
        val enabled =
            actionType != WaypointActionType.HOVER || selectedWaypoint.waypointTravelType.hasStops()
        // One colour drives both the border and the text, so a disabled row reads grey throughout.
        val color = if (enabled) {
            colorResource(R.color.white)
        } else {
            Color.DarkGray
        }
        Text(
            text = stringResource(actionType.labelId),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp)
                .border(1.dp, color, defaultRoundedCorner)
                .padding(4.dp)
                .clickable(
                    enabled = enabled,
                    onClick = remember(onActionSelected, actionType) {
                        {
                            onActionSelected(actionType)
                        }
                    }),
            color = color,
            textAlign = TextAlign.Center
        )
    }
}
