/*
 * Collects viewModel.isDroneConnected into a DroneConnectedCollector for this fragment, suspending
 * while the flow runs.
 */
package ai.evtalix.msdk.features.pilot

internal suspend fun PilotFragment.collectDroneConnected() {
    viewModel.isDroneConnected.collect(DroneConnectedCollector(this))
}
