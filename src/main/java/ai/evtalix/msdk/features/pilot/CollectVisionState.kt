/*
 * Collects viewModel.pilotVisionState into a VisionStateCollector, suspending while the flow runs.
 */
package ai.evtalix.msdk.features.pilot

internal suspend fun PilotFragment.collectVisionState() {
    viewModel.pilotVisionState.collect(VisionStateCollector(this))
}
