package ai.evtalix.msdk.features.link_rc.view

import ai.evtalix.aircontrol2.architecuture.viewmodels.BaseViewModel
import ai.evtalix.msdk.features.link_rc.model.SwitchRcFirmwareStatus
import ai.evtalix.msdk.managers.DJIManager
import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.viewModelScope
import dji.sdk.keyvalue.value.remotecontroller.PairingState
import dji.sdk.keyvalue.value.remotecontroller.RcFirmwareType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Drives the RC dialogs: pairing the controller with the aircraft inside a countdown, and
 * switching the controller's firmware to the chosen aircraft.
 */
class LinkRcViewModel(
    application: Application,
    private val djiManager: DJIManager,
) : BaseViewModel(application) {

    private val _countdownValue = MutableStateFlow(LINK_SECONDS)
    /** Seconds left to pair; 0 once the time is up. */
    val countdownValue: StateFlow<Int> = _countdownValue

    val rcPairingStatus: StateFlow<PairingState?> = djiManager.rcManager.pairingState

    private val _switchFirmwareStatus = MutableStateFlow(SwitchRcFirmwareStatus.NONE)
    val switchFirmwareStatus: StateFlow<SwitchRcFirmwareStatus> = _switchFirmwareStatus

    /**
     * Counts the pairing time down once a second; the seconds are rounded up, so it starts at the
     * full count.
     */
    val timer: CountDownTimer = object : CountDownTimer(LINK_SECONDS * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            _countdownValue.value = ((millisUntilFinished + 999) / 1000).toInt()
        }

        override fun onFinish() {
            _countdownValue.value = 0
        }
    }

    fun startRcLinking() {
        viewModelScope.launch { djiManager.rcManager.startPairing() }
    }

    fun stopRcLinking() {
        viewModelScope.launch { djiManager.rcManager.stopPairing() }
    }

    /**
     * LOADING while the controller switches, then NONE, or ERROR when the switch failed.
     */
    fun switchFirmware(type: RcFirmwareType) {
        _switchFirmwareStatus.value = SwitchRcFirmwareStatus.LOADING
        viewModelScope.launch {
            val switched = djiManager.rcManager.switchFirmware(type)
            _switchFirmwareStatus.value = if (switched) SwitchRcFirmwareStatus.NONE else SwitchRcFirmwareStatus.ERROR
        }
    }

    override fun onCleared() {
        timer.cancel()
        super.onCleared()
    }

    companion object {
        /** Matches the 60 s first shown on the dialog's cancel button. */
        private const val LINK_SECONDS = 60
    }
}
