package ai.evtalix.msdk.managers

import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.sdk.keyvalue.value.remotecontroller.ControlMode
import dji.sdk.keyvalue.value.remotecontroller.PairingState
import dji.sdk.keyvalue.value.remotecontroller.RcFirmwareType
import dji.sdk.keyvalue.value.remotecontroller.RemoteControllerType
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.et.cancelListen
import dji.v5.et.get
import dji.v5.et.listen
import dji.v5.manager.KeyManager
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The remote controller: its model, stick mode, firmware family and pairing with an aircraft.
 *
 * Listeners follow the raw product link flag, so the controller is read while linked even before
 * the aircraft type is known.
 */
class DJIRcManager(private val isConnected: StateFlow<Boolean>) {

    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private val rcTypeKey = KeyTools.createKey(RemoteControllerKey.KeyRemoteControllerType)
    private val controlModeKey = KeyTools.createKey(RemoteControllerKey.KeyControlMode)
    private val firmwareTypeKey = KeyTools.createKey(RemoteControllerKey.KeyRcFirmwareType)
    private val compatibleFirmwaresKey = KeyTools.createKey(RemoteControllerKey.KeyCompatibleRcFirmwareTypes)
    private val pairingStatusKey = KeyTools.createKey(RemoteControllerKey.KeyPairingStatus)

    /**
     * Null until the controller reports its model, and again after a null report.
     */
    private val _rcComponent = MutableStateFlow<RemoteControllerType?>(null)
    val rcComponent: StateFlow<RemoteControllerType?> = _rcComponent

    private val _pairingState = MutableStateFlow<PairingState?>(null)
    val pairingState: StateFlow<PairingState?> = _pairingState

    private val keys = listOf<DJIKey<*>>(rcTypeKey, pairingStatusKey)

    init {
        coroutineScope.launch {
            isConnected.collect { connected ->
                if (connected) setupListeners() else removeListeners()
            }
        }
    }

    private fun setupListeners() {
        rcTypeKey.listen(this) { _rcComponent.value = it }
        pairingStatusKey.listen(this) { _pairingState.value = it }
    }

    private fun removeListeners() {
        keys.forEach { it.cancelListen(this) }
    }

    /**
     * The RC Pro family (consumer and enterprise) has a quiet speaker, so the app raises its volume.
     */
    fun isRCPro(type: RemoteControllerType): Boolean =
        type == RemoteControllerType.DJI_RC_PRO || type == RemoteControllerType.DJI_RC_PRO_ENTERPRISE

    /**
     * Reads the stick mode; UNKNOWN when the controller doesn't answer.
     */
    suspend fun getControlMode(): ControlMode = getValue(controlModeKey) ?: ControlMode.UNKNOWN

    /**
     * @return true when the controller took the new stick mode.
     */
    suspend fun setControlMode(mode: ControlMode): Boolean = setValue(controlModeKey, mode)

    /**
     * The aircraft family the controller's firmware is for, or null when unknown.
     */
    fun getCurrentFirmware(): RcFirmwareType? = firmwareTypeKey.get()

    /**
     * The aircraft families the controller can switch to; empty when unknown.
     */
    fun getCompatibleRcFirmwares(): List<RcFirmwareType> = compatibleFirmwaresKey.get() ?: emptyList()

    /**
     * Switches the controller's firmware to another aircraft family.
     *
     * @return true when the switch succeeded.
     */
    suspend fun switchFirmware(type: RcFirmwareType): Boolean = setValue(firmwareTypeKey, type)

    /**
     * Puts the controller in pairing mode; [pairingState] then follows the pairing.
     */
    suspend fun startPairing(): Boolean = performAction(KeyTools.createKey(RemoteControllerKey.KeyRequestPairing))

    suspend fun stopPairing(): Boolean = performAction(KeyTools.createKey(RemoteControllerKey.KeyStopPairing))

    private suspend fun <T> getValue(key: DJIKey<T>): T? = suspendCancellableCoroutine { continuation ->
        KeyManager.getInstance().getValue(key, object : CommonCallbacks.CompletionCallbackWithParam<T> {
            override fun onSuccess(value: T?) {
                if (continuation.isActive) continuation.resume(value)
            }

            override fun onFailure(error: IDJIError) {
                if (continuation.isActive) continuation.resume(null)
            }
        })
    }

    private suspend fun <T> setValue(key: DJIKey<T>, value: T): Boolean = suspendCancellableCoroutine { continuation ->
        KeyManager.getInstance().setValue(key, value, object : CommonCallbacks.CompletionCallback {
            override fun onSuccess() {
                if (continuation.isActive) continuation.resume(true)
            }

            override fun onFailure(error: IDJIError) {
                if (continuation.isActive) continuation.resume(false)
            }
        })
    }

    private suspend fun performAction(key: DJIKey.ActionKey<EmptyMsg, EmptyMsg>): Boolean =
        suspendCancellableCoroutine { continuation ->
            KeyManager.getInstance().performAction(key, object : CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {
                override fun onSuccess(result: EmptyMsg?) {
                    if (continuation.isActive) continuation.resume(true)
                }

                override fun onFailure(error: IDJIError) {
                    if (continuation.isActive) continuation.resume(false)
                }
            })
        }
}
