/*
 * Draws one row of a lazy list of waypoint actions as a white, bordered, centred label whose click
 * hands that row's action to a callback. The row index selects the action from the list given at
 * construction. Unlike the hover variant, every row here is always enabled.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions.popup

import ai.evtalix.aircontrol2.theme.defaultRoundedCorner
import ai.evtalix.common.R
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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

class ActionListMenuItemContent(
    private val items: List<WaypointActionType>,
    private val onActionSelected: (WaypointActionType) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // Throws if the index falls outside the list, so it must match the list the lazy list was
        // sized from.
        val actionType = items[i]

        Text(
            text = stringResource(actionType.labelId),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp)
                .border(1.dp, colorResource(R.color.white), defaultRoundedCorner)
                .padding(4.dp)
                .clickable(onClick = remember(onActionSelected, actionType) { { onActionSelected(actionType) } }),
            color = colorResource(R.color.white),
            textAlign = TextAlign.Center
        )
    }
}
