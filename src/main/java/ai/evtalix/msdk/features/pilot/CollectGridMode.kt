/*
 * Collects viewModel.grid into a GridModeCollector for this fragment, suspending while the flow
 * runs.
 */
package ai.evtalix.msdk.features.pilot

internal suspend fun PilotFragment.collectGridMode() {
    viewModel.grid.collect(GridModeCollector(this))
}
