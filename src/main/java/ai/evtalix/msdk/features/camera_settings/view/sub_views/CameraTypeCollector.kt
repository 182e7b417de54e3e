/*
 * Drives the night scene mode row from the camera type flow. Each emitted H20-family type enables
 * the row: white text, and a click navigates to the night mode setting. Any other type greys it
 * out, and a click shows a not-supported toast. collectCameraType suspends while collecting.
 */
package ai.evtalix.msdk.features.camera_settings.view.sub_views

import ai.evtalix.aircontrol2.util.ext.createToast
import ai.evtalix.common.R
import ai.evtalix.msdk.features.camera_settings.model.DJICameraSetting
import dji.sdk.keyvalue.value.camera.CameraType
import dji.v5.utils.common.ThreadUtil
import kotlinx.coroutines.flow.FlowCollector

private class CameraTypeCollector(private val fragment: CameraCommonFragment) : FlowCollector<CameraType> {
    override suspend fun emit(value: CameraType) {
        when (value) {
            // Night scene mode is only available on the H20 camera family
            CameraType.ZENMUSE_H20,
            CameraType.ZENMUSE_H20N,
            CameraType.ZENMUSE_H20T -> {
                fragment.nightSceneMode.key.setTextColor(fragment.resources.getColor(R.color.white, null))
                fragment.nightSceneMode.container.setOnClickListener {
                    fragment.viewModel.navigate(DJICameraSetting.NightMode)
                }
            }

            else -> {
                fragment.nightSceneMode.key.setTextColor(
                    fragment.resources.getColor(ai.evtalix.msdk.R.color.button_disabled_card, null)
                )
                // The listener is replaced on every emission, so the latest camera type decides
                // what a click does.
                fragment.nightSceneMode.container.setOnClickListener {
                    // The toast is posted on the UI thread, and it is skipped when the fragment
                    // has no context.
                    ThreadUtil.runOnUiThread {
                        fragment.context?.createToast(
                            fragment.getString(ai.evtalix.aircontrol2.R.string.feature_not_supported)
                        )
                    }
                }
            }
        }
    }
}

suspend fun CameraCommonFragment.collectCameraType() {
    viewModel.cameraType.collect(CameraTypeCollector(this))
}
