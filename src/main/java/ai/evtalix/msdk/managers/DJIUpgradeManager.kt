/*
 * Mirrors the remote controller's and aircraft's firmware version and type name into read-only
 * state flows. It also relays upgrade progress and offline upgrade requests to the SDK upgrade
 * manager. The two connection flows passed to the constructor drive key listening: a true value
 * registers listeners and a false value cancels them. Upgrade progress is only published between
 * addUpgradeListener and removeUpgradeListener calls, while startOfflineUpgrade suspends until the
 * SDK reports whether the upgrade started.
 */
package ai.evtalix.msdk.managers

import android.util.Log
import dji.sdk.keyvalue.key.ProductKey
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import dji.v5.manager.KeyManager
import dji.v5.manager.aircraft.upgrade.UpgradeInfo
import dji.v5.manager.aircraft.upgrade.UpgradeManager
import dji.v5.manager.aircraft.upgrade.model.ComponentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class DJIUpgradeManager(
    onProductConnected: StateFlow<Boolean>,
    onDroneConnected: StateFlow<Boolean>
) {
    /**
     * The SupervisorJob keeps a failure in one child coroutine from cancelling its siblings.
     */
    val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Remote controller firmware version
     */
    private val rcFirmwareKey = RemoteControllerKey.KeyFirmwareVersion.create()
    /**
     * Stays null until the first value arrives, and keeps its last value after the controller
     * disconnects, because cancelling does not reset it.
     */
    private val _rcFirmware = MutableStateFlow<String?>(null)
    val rcFirmware: StateFlow<String?> = _rcFirmware

    /**
     * Remote Control Component name
     */
    private val rcComponentKey = RemoteControllerKey.KeyRemoteControllerType.create()
    private val _rcComponentName = MutableStateFlow<String?>(null)
    val rcComponentName: StateFlow<String?> = _rcComponentName

    /**
     * Aircraft firmware version
     */
    private val productFirmwareKey = ProductKey.KeyFirmwareVersion.create()
    private val _productFirmware = MutableStateFlow<String?>(null)
    val productFirmware: StateFlow<String?> = _productFirmware

    private val aircraftComponentKey = ProductKey.KeyProductType.create()
    private val _aircraftComponentName = MutableStateFlow<String?>(null)
    val aircraftComponentName: StateFlow<String?> = _aircraftComponentName

    private val _upgradeProgress = MutableStateFlow<UpgradeInfo?>(null)
    val upgradeProgress: StateFlow<UpgradeInfo?> = _upgradeProgress

    init {
        // StateFlow collection never completes, so each connection flow gets its own child launch;
        // collecting them one after the other would block the second forever.
        coroutineScope.launch(Dispatchers.IO) {
            launch {
                // StateFlow replays its current value and skips repeated equal values, so
                // listeners are registered once per false-to-true change, including when already
                // connected at construction.
                onProductConnected.collect { isConnected ->
                    if (isConnected) {
                        // The listener holder is the enclosing launch's scope, and the cancel
                        // calls below pass that same object so the registrations they remove
                        // match.
                        rcFirmwareKey.listen(this) { firmware ->
                            _rcFirmware.value = firmware
                        }
                        rcComponentKey.listen(this) { component ->
                            _rcComponentName.value = component?.name
                        }
                    } else {
                        KeyManager.getInstance().cancelListen(rcFirmwareKey, this)
                        KeyManager.getInstance().cancelListen(rcComponentKey, this)
                    }
                }
            }
            launch {
                onDroneConnected.collect { isConnected ->
                    if (isConnected) {
                        productFirmwareKey.listen(this) { firmware ->
                            _productFirmware.value = firmware
                        }
                        aircraftComponentKey.listen(this) { component ->
                            _aircraftComponentName.value = component?.name
                        }
                    } else {
                        productFirmwareKey.cancelListen(this)
                        aircraftComponentKey.cancelListen(this)
                    }

                }
            }
        }
    }

    /**
     * Each call registers another listener on the shared manager; call it before starting an
     * upgrade to observe progress.
     */
    fun addUpgradeListener() {
        UpgradeManager.getInstance().addUpgradeInfoListener { info ->
            _upgradeProgress.value = info
        }
    }

    /**
     * Removes all upgrade info listeners on the manager instance, not only the one added here.
     */
    fun removeUpgradeListener() {
        UpgradeManager.getInstance().removeAllUpgradeInfoListener()
    }

    /**
     * Resolves to null once the upgrade has started and to the SDK error otherwise; cancelling the
     * caller does not stop an upgrade already requested.
     */
    suspend fun startOfflineUpgrade(type: ComponentType, offlineFilePath: String): IDJIError? {
        return suspendCancellableCoroutine { cont ->
            UpgradeManager.getInstance().startOfflineUpgrade(type,
                offlineFilePath,
                object : CommonCallbacks.CompletionCallback {
                override fun onSuccess() {
                    // Skips resuming if the awaiting coroutine was cancelled in the meantime.
                    if (cont.isActive) {
                        cont.resume(null)
                    }
                }

                override fun onFailure(error: IDJIError) {
                    Log.d(TAG, "onFailure: Failed to start offline upgrade for $type: ${error.description()}")

                    if (cont.isActive) {
                        cont.resume(error)
                    }
                }
            })
        }
    }
    companion object { private const val TAG = "DJIUpgradeManager" }
}
