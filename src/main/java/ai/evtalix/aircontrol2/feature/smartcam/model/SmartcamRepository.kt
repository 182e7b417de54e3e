package ai.evtalix.aircontrol2.feature.smartcam.model

import ai.evtalix.aircontrol2.feature.smartcam.SmartcamSettingStore
import android.graphics.Bitmap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

/**
 * Smartcam (map overlay on the drone video) state shared by the settings drawer and the video
 * views. Enabled follows the stored overlay switch. overlayBitmap is the rendered overlay; it
 * stays null because the tile renderer that draws it is not part of this build.
 */
@Singleton
class SmartcamRepository @Inject constructor(
    val settingStore: SmartcamSettingStore
) {
    val isSmartcamEnabled: Flow<Boolean> =
        settingStore.globalSmartcamSettings.map { it?.smartcamOverlaysEnabled ?: false }

    private val _overlayBitmap = MutableStateFlow<Bitmap?>(null)
    val overlayBitmap: StateFlow<Bitmap?> = _overlayBitmap.asStateFlow()
}
