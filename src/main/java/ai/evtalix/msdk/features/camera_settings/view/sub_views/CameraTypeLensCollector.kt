/*
 * Shows or hides the mechanical shutter and auto FCC switches based on the current camera type and
 * lens type. Both flows are combined, so an emission from either one re-evaluates both switches.
 * Nothing is applied until each flow has produced a value.
 */
package ai.evtalix.msdk.features.camera_settings.view.sub_views

import android.view.View
import dji.sdk.keyvalue.value.common.CameraLensType
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

internal class CameraTypeLensCollector(private val fragment: CameraCommonFragment) {
    suspend fun observe() {
        combine(fragment.viewModel.cameraType, fragment.viewModel.lensType) { innerCameraType, innerLensType ->

            // 机械快门
            val mechanicalSwitchVisible = fragment.viewModel.isMechanicalSupported(
                innerCameraType, innerLensType
            )
            // Support depends on both camera type and lens, so a lens change alone can toggle this
            // switch.
            if (mechanicalSwitchVisible)
                fragment.mechanicalSwitch.container.visibility = View.VISIBLE
            else
                fragment.mechanicalSwitch.container.visibility = View.GONE

            // 自动FCC
            val autoFCCSwitchVisible = innerLensType == CameraLensType.CAMERA_LENS_THERMAL
            // Auto FCC depends only on the lens. A non-thermal lens, such as the wide lens, hides
            // it regardless of camera type.
            if (autoFCCSwitchVisible)
                fragment.autoFCCSwitch.container.visibility = View.VISIBLE
            else
                fragment.autoFCCSwitch.container.visibility = View.GONE


        }.collect()
    }
}
