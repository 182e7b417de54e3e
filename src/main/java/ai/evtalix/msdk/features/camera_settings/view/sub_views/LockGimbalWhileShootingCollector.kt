/*
 * Mirrors the lockGimbalWhileShooting flow onto the lockGimbal switch's checked state.
 * collectLockGimbalWhileShooting suspends while collecting, so it must run inside a coroutine.
 */
package ai.evtalix.msdk.features.camera_settings.view.sub_views

import kotlinx.coroutines.flow.FlowCollector

private class LockGimbalWhileShootingCollector(private val fragment: CameraCommonFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.lockGimbal.djiSwitch.setChecked(value)
    }
}

suspend fun CameraCommonFragment.collectLockGimbalWhileShooting() {
    viewModel.lockGimbalWhileShooting.collect(LockGimbalWhileShootingCollector(this))
}
