/*
 * Collects viewModel.physicalButtonEvent into a PhysicalButtonCollector, suspending while the flow
 * runs.
 */
package ai.evtalix.msdk.features.pilot

internal suspend fun PilotFragment.collectPhysicalButton() {
    viewModel.physicalButtonEvent.collect(PhysicalButtonCollector(this))
}
