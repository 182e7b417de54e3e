/*
 * Wraps the remote controller's joystick control mode for the UI. Writes run on an IO coroutine
 * and report success through a callback, while reads suspend.
 */
package ai.evtalix.msdk.features.dji_settings.view.joystick

import ai.evtalix.msdk.managers.DJIManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dji.sdk.keyvalue.value.remotecontroller.ControlMode
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class JoystickModeViewModel @Inject constructor(
    private val djiManager: DJIManager,
) : ViewModel() {
    var currentMode: ControlMode? = null
    fun setControlMode(mode: ControlMode, callback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = djiManager.rcManager.setControlMode(mode)
            // The callback runs on the IO dispatcher, not the main thread, so any UI work inside
            // it must switch threads itself.
            callback(result)
        }
    }

    suspend fun getControlMode(): ControlMode = djiManager.rcManager.getControlMode()
}
