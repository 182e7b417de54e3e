/*
 * Mirrors the ledsOffWhileShooting flow onto the ledOff switch's checked state.
 * collectLedsOffWhileShooting suspends while collecting, so it must run inside a coroutine.
 */
package ai.evtalix.msdk.features.camera_settings.view.sub_views

import kotlinx.coroutines.flow.FlowCollector

private class LedsOffWhileShootingCollector(private val fragment: CameraCommonFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.ledOff.djiSwitch.setChecked(value)
    }
}

suspend fun CameraCommonFragment.collectLedsOffWhileShooting() {
    viewModel.ledsOffWhileShooting.collect(LedsOffWhileShootingCollector(this))
}
