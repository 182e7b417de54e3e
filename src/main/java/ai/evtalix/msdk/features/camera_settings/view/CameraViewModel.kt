/*
 * Serves a camera settings screen. It passes on camera state from the DJI manager's camera
 * manager, the current and disabled settings from the settings repository, and the grid mode from
 * the application actions service. It forwards user actions back to those same objects. Most
 * actions are plain calls on the caller's thread, while reset, format and the unconditional
 * dewarping toggle run in viewModelScope on Dispatchers.IO. Dewarping also has a guarded setter
 * that only toggles when the requested state differs.
 */
package ai.evtalix.msdk.features.camera_settings.view

import ai.evtalix.aircontrol2.architecuture.viewmodels.ObservableViewModel
import ai.evtalix.msdk.features.camera_settings.model.DJICameraSetting
import ai.evtalix.msdk.features.camera_settings.repository.CameraSettingsRepository
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.msdk.services.application.DJIApplicationActionsService
import ai.evtalix.msdk.ui.dji.grid.GridOverlayWidget
import android.app.Application
import androidx.lifecycle.viewModelScope
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ControlLocation
import dji.sdk.keyvalue.value.product.ProductType
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CameraViewModel @Inject constructor(
    application: Application,
    private val djiManager: DJIManager,
    private val cameraSettingsRepository: CameraSettingsRepository,
    private val djiApplicationActionsService: DJIApplicationActionsService
) : ObservableViewModel(application) {
    /**
     * Each of these properties is evaluated once, when the ViewModel is built, and keeps the
     * object its source returned at that moment.
     */
    val imageFormat = djiManager.cameraManager.imageFormat
    val imageRatio = djiManager.cameraManager.imageRatio
    val videoFormat = djiManager.cameraManager.videoFormat
    /**
     * The repository that supplies these two values also handles navigate and navigateBack below.
     */
    val currentSetting = cameraSettingsRepository.currentSetting
    val disabledSettings = cameraSettingsRepository.disabledSettings
    val videoCaptionEnabled = djiManager.cameraManager.videoCaptionEnabled
    val mechanicalShutterEnabled = djiManager.cameraManager.mechanicalShutterEnabled
    val dewarpingEnabled = djiManager.cameraManager.dewarpingEnabled
    val autoFFCEnabled = djiManager.cameraManager.autoFCCEnabled
    val thermalSuperResEnabled = djiManager.cameraManager.thermalSuperResEnabled
    val mechanicalShutterSupported = djiManager.cameraManager.mechanicalShutterSupported
    val ledsOffWhileShooting = djiManager.cameraManager.ledsOffWhileShooting
    val lockGimbalWhileShooting = djiManager.cameraManager.lockGimbalWhileShooting
    val watermarkEnabled = djiManager.cameraManager.watermarkSettingsEnabled
    val watermarkContent = djiManager.cameraManager.watermarkContent
    val watermarkCustomText = djiManager.cameraManager.watermarkCustomText
    val cameraType = djiManager.cameraManager.cameraType
    val grid = djiApplicationActionsService.grid
    val lensType = djiManager.cameraManager.lensType
    val aircraft = djiManager.drone
    val cameraMode = djiManager.cameraManager.cameraMode

    fun navigateBack() = cameraSettingsRepository.onNavigateBack()

    fun navigate(setting: DJICameraSetting) = cameraSettingsRepository.navigate(setting)

    /**
     * The toggles run synchronously on the calling thread and return whatever the camera manager
     * returns.
     */
    fun toggleVideoCaption() = djiManager.cameraManager.toggleVideoCaption()

    fun toggleMechanicalEnabled() = djiManager.cameraManager.toggleMechanicalEnabled()

    fun toggleAutoFFC() = djiManager.cameraManager.toggleAutoFFCEnabled()

    fun toggleThermalSuperRes() = djiManager.cameraManager.toggleThermalSuperRes()

    fun toggleLedsOffWhileShooting() = djiManager.cameraManager.toggleLedsOffWhileShooting()

    fun toggleLockGimbalWhileShooting() = djiManager.cameraManager.toggleLockGimbalWhileShooting()
    fun toggleWatermarkEnabled() = djiManager.cameraManager.toggleWatermarkEnabled()

    /**
     * Unlike the mechanicalShutterSupported property, this check takes the camera and lens types
     * explicitly from the caller.
     */
    fun isMechanicalSupported(cameraType: CameraType, lensType: CameraLensType): Boolean =
        djiManager.cameraManager.isMechanicalSupported(cameraType, lensType)


    /**
     * Every argument defaults to null, so a caller can name only the watermark fields it changes;
     * the camera manager decides how nulls are treated.
     */
    fun updateWaterMarkSettings(
        model: Boolean? = null,
        sn: Boolean? = null,
        date: Boolean? = null,
        coordinates: Boolean? = null,
        customTextEnabled: Boolean? = null,
        customText: String? = null,
        position: ControlLocation? = null
    ) = djiManager.cameraManager.updateWaterMarkSettings(
        model,
        sn,
        date,
        coordinates,
        customTextEnabled,
        customText,
        position
    )

    /**
     * Runs without waiting and reports no result or error to the caller; the job is cancelled if
     * the ViewModel is cleared first.
     */
    fun resetCameraSettings() {
        viewModelScope.launch(Dispatchers.IO) {
            djiManager.cameraManager.resetCameraSettings()
        }
    }

    /**
     * Runs the same way as resetCameraSettings: on IO, with no result returned.
     */
    fun formatSdCard() {
        viewModelScope.launch(Dispatchers.IO) {
            djiManager.cameraManager.formatStorage()
        }
    }

    /**
     * Sets the mode through the same service whose grid value is exposed above.
     */
    fun setGridType(type: GridOverlayWidget.Mode) = djiApplicationActionsService.setGridMode(type)
    /**
     * Unlike reset and format, this runs on the caller's thread.
     */
    fun createFolder(name: String) = djiManager.cameraManager.createFolder(name)

    fun isSuperResolutionSupported(productType: ProductType?): Boolean =
        djiManager.cameraManager.isSuperResolutionSupported(productType)

    /** Read once by the dewarping row: the setting can only be changed with an aircraft connected. */
    val isDewarpingSwitchEnabled: Boolean
        get() = djiManager.droneConnected.value

    /**
     * Reads dewarpingEnabled on every access, so it follows the latest value rather than a
     * snapshot.
     */
    val isDewarpingEnabled: Boolean
        get() = dewarpingEnabled.value

    /** Cleared when the pilot accepts the dewarping-off alert, which is then not shown again. */
    var shouldShowDewarpingAlert = true

    /**
     * Asks the camera to turn dewarping on or off, unless it already is. The request runs at once
     * on the main thread, so [isDewarpingEnabled] tells right after whether it was applied.
     */
    fun setDewarping(enabled: Boolean) {
        // Needed because the camera manager only offers a toggle. For example, if enabled is true
        // and dewarping is already on, toggling would turn it off.
        if (enabled == isDewarpingEnabled) return
        // Launched without a dispatcher, so it uses viewModelScope's default.
        viewModelScope.launch { djiManager.cameraManager.toggleDewarping() }
    }

    /**
     * Flips the state without checking it first, unlike setDewarping, and runs on IO.
     */
    fun toggleDewarping() {
        viewModelScope.launch(Dispatchers.IO) {
            djiManager.cameraManager.toggleDewarping()
        }
    }
}
