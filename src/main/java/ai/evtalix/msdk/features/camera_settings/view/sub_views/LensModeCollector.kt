/*
 * Sets the dewarping switch's visibility from the lens type and camera mode. It is recomputed on
 * each emission of either flow after both have emitted.
 */
package ai.evtalix.msdk.features.camera_settings.view.sub_views

import android.view.View
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.common.CameraLensType
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

internal class LensModeCollector(private val fragment: CameraCommonFragment) {
    suspend fun observe() {
        combine(
            fragment.viewModel.lensType,
            fragment.viewModel.cameraMode
        ) { lensType, cameraMode ->

            // Dewarping is only offered for the wide lens in photo modes
            var isVisible =
                lensType == CameraLensType.CAMERA_LENS_WIDE &&
                    listOf(CameraMode.PHOTO_NORMAL, CameraMode.PHOTO_INTERVAL)
                        .contains(cameraMode)
            // For example, the wide lens in PHOTO_INTERVAL shows the switch. The wide lens in any
            // mode other than the two listed hides it, and so does the thermal lens in
            // PHOTO_NORMAL.
            fragment.dewarpingSwitch.container
                .visibility =
                if ( isVisible )
                    View.VISIBLE
                else
                    View.GONE

        }.collect()
    }
}
