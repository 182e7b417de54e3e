/*
 * Keeps the thermal super-resolution switch's checked state in step with the view model, setting
 * it on each emission.
 */
package ai.evtalix.msdk.features.camera_settings.view.sub_views

internal class ThermalSuperResEnabledCollector(private val fragment: CameraCommonFragment) {
    suspend fun observe() {
        fragment.viewModel.thermalSuperResEnabled.collect { enabled ->
            fragment.thermalSuperResolutionSwitch.djiSwitch.isChecked =
                enabled
        }
    }
}
