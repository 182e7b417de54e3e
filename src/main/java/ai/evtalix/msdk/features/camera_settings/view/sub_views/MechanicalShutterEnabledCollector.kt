/*
 * Copies the view model's mechanical-shutter flag onto the switch's checked state, overwriting it
 * on each emitted value.
 */
package ai.evtalix.msdk.features.camera_settings.view.sub_views

internal class MechanicalShutterEnabledCollector(private val fragment: CameraCommonFragment) {
    suspend fun observe() {
        fragment.viewModel.mechanicalShutterEnabled.collect { mechanicalShutterEnabled ->
            fragment.mechanicalSwitch.djiSwitch.isChecked =
                mechanicalShutterEnabled
        }
    }
}
