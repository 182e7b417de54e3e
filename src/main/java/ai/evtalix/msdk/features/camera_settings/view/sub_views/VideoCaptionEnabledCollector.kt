/*
 * Mirrors the videoCaptionEnabled flow onto the videoCaption switch's checked state.
 * collectVideoCaptionEnabled suspends while collecting, so it must run inside a coroutine.
 */
package ai.evtalix.msdk.features.camera_settings.view.sub_views

import kotlinx.coroutines.flow.FlowCollector

private class VideoCaptionEnabledCollector(private val fragment: CameraCommonFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.videoCaption.djiSwitch.setChecked(value)
    }
}

suspend fun CameraCommonFragment.collectVideoCaptionEnabled() {
    viewModel.videoCaptionEnabled.collect(VideoCaptionEnabledCollector(this))
}
