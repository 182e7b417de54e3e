package ai.evtalix.msdk.features.camera_settings.repository

import ai.evtalix.msdk.features.camera_settings.model.DJICameraSetting
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Which camera settings page is shown, shared by every screen that opens the panel.
 */
interface CameraSettingsRepository {
    val currentSetting: StateFlow<DJICameraSetting>

    /** Tabs that do not apply to the camera's current mode. */
    val disabledSettings: Flow<List<DJICameraSetting>>

    fun navigate(setting: DJICameraSetting)

    fun onNavigateBack()
}
