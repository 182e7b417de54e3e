/*
 * Draws two narrow 40 dp vertical toolbars of tappable icons for a flight-plan map. They hold no
 * state: the caller passes flags and callbacks, each tap invokes the matching callback, and any
 * resulting change comes back through new parameters on recomposition. The area toolbar offers
 * delete-all and delete-selected. The other toolbar has an editing lock toggle, a reverse-order
 * action and a delete action, whose colours and clickability follow the flags. Outline-coloured
 * dividers separate the icons, and a preview composes both toolbars side by side.
 */
package ai.evtalix.msdk.features.flight_plan.widgets

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.theme.LocalAppColors
import ai.evtalix.aircontrol2.theme.defaultRoundedCorner
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.SwitchLeft
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Neither icon here has an enabled flag, so both callbacks fire on any tap; the caller must cope
 * when nothing is selected or no vertices exist.
 */
@Composable
fun AreaFlightPlanMapControlsWidget(modifier: Modifier, onDelete: () -> Unit, onDeleteAll: () -> Unit) {
    Column(
        modifier = modifier
            .width(40.dp)
            .background(
                color = MaterialTheme.colorScheme.surfaceVariant,
                shape = defaultRoundedCorner
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // clickable comes after padding, so the touch area is the icon itself, without the 4 dp
        // ring around it.
        Icon(
            imageVector = Icons.Filled.Cancel,
            contentDescription = stringResource(R.string.delete_all_vertices_icon),
            modifier = Modifier
                .padding(4.dp)
                .clickable { onDeleteAll.invoke() },
            tint = LocalTextStyle.current.color
        )

        HorizontalDivider(
            color = MaterialTheme.colorScheme.outline
        )

        Icon(
            imageVector = Icons.Filled.Delete,
            contentDescription = stringResource(R.string.delete_selected_vertex_icon),
            modifier = Modifier
                .padding(4.dp)
                .clickable { onDelete.invoke() },
            tint = LocalTextStyle.current.color
        )
    }
}

@Composable
fun FlightPlanMapControlsWidget(
    modifier: Modifier,
    deleteEnabled: Boolean,
    isEditing: Boolean,
    reverseEnabled: Boolean,
    onDelete: () -> Unit,
    onReverse: () -> Unit,
    onToggleEditing: () -> Unit
) {
    // A disabled action stays visible but is dimmed to alpha 0.4 of the current text colour. For
    // example, deleteEnabled = false gives the text colour at 40% opacity. The matching clickable
    // below is disabled by the same flag, so looks and behaviour agree.
    val deleteColor = LocalTextStyle.current.color.copy(alpha = if (deleteEnabled) 1.0f else 0.4f)

    val extraColors = LocalAppColors.current

    val lockIconColor: Color
    val lockBackgroundColor: Color

    // While isEditing is false, the lock is drawn inverted, with an inverseSurface background and
    // the inverse text colour. While editing, it blends into the toolbar's surfaceVariant.
    when {
        isEditing -> {
            lockBackgroundColor = MaterialTheme.colorScheme.surfaceVariant
            lockIconColor = LocalTextStyle.current.color
        }
        else -> {
            lockBackgroundColor = MaterialTheme.colorScheme.inverseSurface
            lockIconColor = extraColors.textColorInverse
        }
    }

    val reverseColor = LocalTextStyle.current.color.copy(alpha = if (reverseEnabled) 1.0f else 0.4f)

    Column(
        modifier = modifier
            .width(40.dp)
            .background(
                color = MaterialTheme.colorScheme.surfaceVariant,
                shape = defaultRoundedCorner
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // background is applied before padding, so the highlight covers the whole cell including
        // the padding. Only the top corners are rounded, at 5 dp. This clickable has no enabled
        // flag, so toggling works in every state.
        Icon(
            imageVector = Icons.Filled.Lock,
            contentDescription = stringResource(R.string.toggle_map_editing_icon),
            modifier = Modifier
                .fillMaxWidth()
                .background(lockBackgroundColor, RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp))
                .padding(4.dp)
                .clickable { onToggleEditing.invoke() },
            tint = lockIconColor
        )

        HorizontalDivider(
            color = MaterialTheme.colorScheme.outline,
        )

        // With enabled = reverseEnabled, taps are ignored while the flag is false, in line with
        // the dimmed reverseColor.
        Icon(
            imageVector = Icons.Filled.SwitchLeft,
            contentDescription = stringResource(R.string.reverse_waypoint_order_icon),
            modifier = Modifier
                .padding(4.dp)
                .clickable(enabled = reverseEnabled, onClick = { onReverse.invoke() }),
            tint = reverseColor
        )

        HorizontalDivider(
            color = MaterialTheme.colorScheme.outline,
        )

        Icon(
            imageVector = Icons.Filled.Delete,
            contentDescription = stringResource(R.string.delete_selected_waypoint),
            modifier = Modifier
                .padding(4.dp)
                .clickable(enabled = deleteEnabled, onClick = { onDelete.invoke() }),
            tint = deleteColor
        )
    }
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun ContentPreview() {
     // The positional arguments are deleteEnabled = true, isEditing = false and reverseEnabled =
     // false. The preview therefore shows the lock inverted, reverse dimmed and unclickable, and
     // delete at full colour.
     Row(
         Modifier,
         horizontalArrangement = Arrangement.spacedBy(8.dp),
         verticalAlignment = Alignment.Top
     ) {
         AreaFlightPlanMapControlsWidget(Modifier, onDelete = {}, onDeleteAll = {})
         FlightPlanMapControlsWidget(
             Modifier,
             true,
             false,
             false,
             {},
             {},
             {}
         )
     }
}
