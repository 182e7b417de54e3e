package ai.evtalix.msdk.ui.dji.rtk_connection

import ai.evtalix.msdk.managers.DJIManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dji.v5.common.ldm.LDMExemptModule
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Lets the RTK module keep its network access while local data mode is on (custom network RTK
 * needs its server), and takes that exemption back.
 */
class RtkMenuViewModel @Inject constructor(private val djiManager: DJIManager) : ViewModel() {

    fun addRTKExemption() {
        viewModelScope.launch {
            djiManager.ldmManager.addExemptModule(LDMExemptModule.RTK)
        }
    }

    fun removeRTKExemption() {
        viewModelScope.launch {
            djiManager.ldmManager.removeExemptModule(LDMExemptModule.RTK)
        }
    }
}
