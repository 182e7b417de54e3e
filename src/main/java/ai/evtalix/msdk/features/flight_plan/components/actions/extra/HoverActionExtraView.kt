/*
 * Shows an editable hover duration in whole seconds for a waypoint action and reports changes
 * through onUpdate. The field text, the last applied seconds and the seconds read from
 * action.intData1 are three remembered states, and the field is overwritten when the stored value
 * changes. Typed text is sent only on done, while steps go straight to onUpdate.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions.extra

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.features.flight_plan.widgets.NumericChangeSixStepRow
import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * View for Hover action. Has the following UI components:
 * * Numeric input bar with +/- Numbers
 */
@Composable
fun HoverActionExtraView(action: SingleWaypointAction, onUpdate: (Int) -> Unit) {
    // Holds raw field text, which may be empty or non-numeric between edits; it starts from
    // intData1 in rounded seconds, or 0 when intData1 is null.
    var duration by remember {
        mutableStateOf((action.intData1?.getValue(MeasurementUnit.Time.Seconds)?.roundToInt() ?: 0).toString())
    }

    // remember seconds
    var currentDuration by remember {
        mutableIntStateOf(action.intData1?.getValue(MeasurementUnit.Time.Seconds)?.roundToInt() ?: 0)
    }

    // now remembering by the action's duration
    val newSeconds = remember(action.intData1) {
        mutableIntStateOf(
            action.intData1?.getValue(MeasurementUnit.Time.Seconds)?.roundToInt() ?: 0
        )
    }

    // full check for time change
    if (newSeconds.intValue != currentDuration) {
        // Example: the field shows 30, a step sends 40 and the caller stores it; newSeconds
        // becomes 40, so both states become 40.
        currentDuration = newSeconds.intValue
        duration = currentDuration.toString()
    }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {

        // A step never edits the field text; it changes only once the caller writes the value back
        // into intData1.
        NumericChangeSixStepRow(
            currentValue = duration,
            largestIncrement = 100,
            onChange = { duration = it },
            onDone = {
                if (duration.toIntOrNull() == null) {
                    // A field that cannot be parsed is refilled from the stored duration
                    // and no update is sent.
                    duration = newSeconds.intValue.toString()
                    return@NumericChangeSixStepRow
                }
                currentDuration = duration.toInt()
                onUpdate(duration.toInt())
            },
            onStep = { onUpdate(it.roundToInt()) }
        )

        Text(
            text = stringResource(R.string.hover_range),
            color = colorResource(R.color.gray_4)
        )
    }
}

@Preview
@Composable
private fun ContentPreview() {
    val action = SingleWaypointAction(WaypointActionType.HOVER)
    HoverActionExtraView(action) {}
}
