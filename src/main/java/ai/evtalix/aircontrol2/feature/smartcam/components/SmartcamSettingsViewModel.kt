package ai.evtalix.aircontrol2.feature.smartcam.components

import ai.evtalix.aircontrol2.feature.smartcam.SmartcamSettingStore
import ai.evtalix.aircontrol2.feature.smartcam.model.SmartcamEntryPoint
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Smartcam settings for the settings drawer and the pilot screen. It reaches the app's smartcam
 * repository through [SmartcamEntryPoint], so the default view-model factory can create it.
 */
@HiltViewModel
class SmartcamSettingsViewModel @Inject constructor(application: Application) : AndroidViewModel(application) {

    private val repository = EntryPointAccessors.fromApplication(application, SmartcamEntryPoint::class.java)
        .smartcamRepository()

    val store: SmartcamSettingStore = repository.settingStore

    fun isSmartcamEnabled(): Flow<Boolean> = repository.isSmartcamEnabled

    fun disableSmartcam() {
        update { updateGlobalSmartcamSettings(smartcamOverlaysEnabled = false) }
    }

    fun update(change: suspend SmartcamSettingStore.() -> Unit) {
        viewModelScope.launch { store.change() }
    }
}
