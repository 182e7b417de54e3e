package ai.evtalix.msdk.features.pilot

import android.view.View

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

/**
 * Shows the "copy COT" button when a target point exists and the map is in expanded mode,
 * otherwise keeps it invisible.
 */
internal suspend fun PilotMapFragment.observeCotButtonVisibility() {
    // combine emits nothing until both flows have produced a value.
    combine(viewModel.cotPosition, viewModel.mapExpanded) { point, expanded ->
        copyCOTButton.visibility = if (point != null && expanded) {
            View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the button's layout space, so neighbours don't
            // shift.
            View.INVISIBLE
        }
    }.collect()
}
