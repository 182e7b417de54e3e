/*
 * Shows a labeled dropdown of mission-completion options by their localized labels. The dropdown
 * works in plain strings, so the current option is turned into its label for display, and the
 * chosen label is matched back to an option before it reaches the caller's callback.
 */
package ai.evtalix.msdk.features.flight_plan.widgets

import ai.evtalix.aircontrol2.R
import ai.evtalix.msdk.models.flight_plan.options.MissionCompletionOption
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

@Composable
fun MissionCompletionActionTypeWidget(
    selectedItem: MissionCompletionOption,
    onItemSelected: (MissionCompletionOption) -> Unit
) {
    // The lambda below runs outside composition, where stringResource cannot be called, so it
    // resolves labels through this context instead.
    val context = LocalContext.current

    val items = MissionCompletionOption.dropdownList.map {
        stringResource(it.labelId)
    }
    val label = stringResource(R.string.upon_completion)
    val selectedItem = stringResource(selectedItem.labelId)
    // Maps the chosen label back to its option
    val onItemChosen: (String) -> Unit = remember(context, onItemSelected) {
        { item ->
            if (item == context.getString(MissionCompletionOption.HOVER.labelId)) {
                // Labels are checked in order, so if two options shared the same text the earlier
                // check would win.
                onItemSelected(MissionCompletionOption.HOVER)
            } else if (item == context.getString(MissionCompletionOption.LAND.labelId)) {
                onItemSelected(MissionCompletionOption.LAND)
            } else if (item == context.getString(MissionCompletionOption.RETURN_TO_START_HOVER.labelId)) {
                onItemSelected(MissionCompletionOption.RETURN_TO_START_HOVER)
            } else if (item == context.getString(MissionCompletionOption.RTH.labelId)) {
                // A label that matches none of the four checks falls through, and onItemSelected
                // is not called.
                onItemSelected(MissionCompletionOption.RTH)
            }
        }
    }

    FlightPlanLabeledDropdownView(
        items = items,
        label = label,
        selectedItem = selectedItem,
        onItemSelected = onItemChosen
    )
}

@Preview(
    showBackground = true,
    widthDp = 400,
    heightDp = 85
)
@Composable
private fun ContentPreview() {
    MissionCompletionActionTypeWidget(
        selectedItem = MissionCompletionOption.RTH,
        onItemSelected = {}
    )
}
