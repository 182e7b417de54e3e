/*
 * Shows the thermal super-resolution switch only when the thermal lens is active and the view
 * model reports super-resolution support for the current aircraft. The aircraft and lens-type
 * flows are combined, so visibility is recomputed whenever either one emits, once both have
 * emitted.
 */
package ai.evtalix.msdk.features.camera_settings.view.sub_views

import android.view.View
import dji.sdk.keyvalue.value.common.CameraLensType
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

internal class AircraftLensCollector(private val fragment: CameraCommonFragment) {
    /**
     * Suspends while the combined flow runs; the bare collect() only drives the visibility updates
     * inside the transform.
     */
    suspend fun observe() {
        combine(
            fragment.viewModel.aircraft,
            fragment.viewModel.lensType
        ) { innerAircraft, innerLensType ->
            if ( innerLensType == CameraLensType.CAMERA_LENS_THERMAL ) {
                fragment.thermalSuperResolutionSwitch.container.visibility =
                    if ( fragment.viewModel.isSuperResolutionSupported(innerAircraft) )
                        View.VISIBLE
                    else
                        View.GONE
            } else {
                // Any non-thermal lens hides the switch, whatever the aircraft supports.
                fragment.thermalSuperResolutionSwitch.container.visibility =
                    View.GONE
            }
        }.collect()
    }
}
