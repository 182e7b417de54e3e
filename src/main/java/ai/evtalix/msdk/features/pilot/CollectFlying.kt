/*
 * Collects viewModel.isFlying into a FlyingStateCollector for this fragment, suspending while the
 * flow runs.
 */
package ai.evtalix.msdk.features.pilot

internal suspend fun PilotFragment.collectFlying() {
    viewModel.isFlying.collect(FlyingStateCollector(this))
}
