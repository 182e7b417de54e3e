/*
 * Mirrors the watermarkEnabled flow onto the timestamp switch. It also shows the
 * customize-timestamp row only while the value is true. collectWatermarkEnabled suspends while
 * collecting.
 */
package ai.evtalix.msdk.features.camera_settings.view.sub_views

import ai.evtalix.aircontrol2.R
import ai.evtalix.msdk.features.camera_settings.model.DJICameraSetting
import android.view.View
import kotlinx.coroutines.flow.FlowCollector

private class WatermarkEnabledCollector(private val fragment: CameraCommonFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.timestamp.djiSwitch.setChecked(value)

        // On true, the row's text, chevron and click target are set again before the row is shown.
        // Repeated true emissions just reapply the same state.
        if (value) {
            fragment.timestampCustomize.key.text = fragment.requireContext().getText(R.string.customize_timestamp)
            fragment.timestampCustomize.chevron.visibility = View.VISIBLE
            fragment.timestampCustomize.container.setOnClickListener {
                fragment.viewModel.navigate(DJICameraSetting.CustomizeTimestamp)
            }
            fragment.timestampCustomize.container.visibility = View.VISIBLE
        } else {
            // GONE takes the row out of the layout, and the earlier listener and chevron are left
            // untouched.
            fragment.timestampCustomize.container.visibility = View.GONE
        }
    }
}

suspend fun CameraCommonFragment.collectWatermarkEnabled() {
    viewModel.watermarkEnabled.collect(WatermarkEnabledCollector(this))
}
