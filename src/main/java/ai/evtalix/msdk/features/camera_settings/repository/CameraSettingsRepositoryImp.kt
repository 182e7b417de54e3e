package ai.evtalix.msdk.features.camera_settings.repository

import ai.evtalix.msdk.features.camera_settings.model.DJICameraSetting
import ai.evtalix.msdk.managers.DJIManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

class CameraSettingsRepositoryImp(
    djiManager: DJIManager
) : CameraSettingsRepository {

    private val _currentSetting = MutableStateFlow<DJICameraSetting>(DJICameraSetting.Image)

    override val currentSetting: StateFlow<DJICameraSetting> = _currentSetting

    /**
     * The image tab applies to the photo modes and the video tab to video; with no known mode
     * (no camera) both are disabled.
     */
    override val disabledSettings: Flow<List<DJICameraSetting>> =
        djiManager.cameraManager.cameraMode.map { mode ->
            listOfNotNull(
                DJICameraSetting.Image.takeUnless { mode.isPhotoMode },
                DJICameraSetting.Video.takeUnless { mode.isVideoMode }
            )
        }

    override fun navigate(setting: DJICameraSetting) {
        _currentSetting.value = setting
    }

    /**
     * A nested page goes back to the tab it opens from; a tab has no parent and stays.
     */
    override fun onNavigateBack() {
        _currentSetting.value = when (currentSetting.value) {
            DJICameraSetting.SavePhoto, DJICameraSetting.ImageFormat -> DJICameraSetting.Image
            DJICameraSetting.SaveVideo -> DJICameraSetting.Video
            DJICameraSetting.NightMode, DJICameraSetting.Grid, DJICameraSetting.LaserModule,
            DJICameraSetting.CustomizeTimestamp -> DJICameraSetting.Common
            else -> return
        }
    }
}
