/*
 * Keeps mission buttons visible only while a drone is connected and the map is not expanded.
 */
package ai.evtalix.msdk.features.pilot

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

private suspend fun PilotFragment.collectMapAndDroneState() {
    // Recomputes on each change of either flow once both have emitted; the empty collect() only
    // drives it.
    combine(
        viewModel.mapExpanded,
        viewModel.isDroneConnected,
    ) { mapExpanded, isDroneConnected ->
        missionButtonsVisible = isDroneConnected && !mapExpanded
    }
        .collect()
}
