/*
 * Keeps the aircraft and remote controller serial numbers as state flows that follow a connection
 * flag. Each true value starts two SDK key listeners that copy every non-null report into the
 * matching flow. Each false value cancels both listeners. Nothing ever sets a flow back to null.
 */
package ai.evtalix.msdk.managers

import android.content.Context
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.v5.et.cancelListen
import dji.v5.et.listen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Serial numbers of the aircraft and its remote controller, read while the drone is connected.
 * The last reported serials are kept after a disconnect.
 */
class DJISerialNumberManager(
    context: Context,
    drone: StateFlow<Boolean>
) {
    /**
     * Runs the collector of the connection flag off the main thread; nothing here cancels this
     * scope, so the collector runs as long as the manager exists.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private val droneSerialNumberKey = KeyTools.createKey(FlightControllerKey.KeySerialNumber)
    private val remoteSerialNumberKey = KeyTools.createKey(RemoteControllerKey.KeySerialNumber)

    private val _droneSerialNumber = MutableStateFlow<String?>(null)
    val droneSerialNumber: StateFlow<String?> = _droneSerialNumber

    private val _remoteSerialNumber = MutableStateFlow<String?>(null)
    val remoteSerialNumber: StateFlow<String?> = _remoteSerialNumber

    init {
        coroutineScope.launch {
            drone.collect { connected ->
                if (connected) {
                    // The listeners are registered under this manager as holder, which is what
                    // cancelListen matches on below; a null report is ignored rather than clearing
                    // the flow.
                    droneSerialNumberKey.listen(this@DJISerialNumberManager) { it?.let { _droneSerialNumber.value = it } }
                    remoteSerialNumberKey.listen(this@DJISerialNumberManager) { it?.let { _remoteSerialNumber.value = it } }
                } else {
                    droneSerialNumberKey.cancelListen(this@DJISerialNumberManager)
                    remoteSerialNumberKey.cancelListen(this@DJISerialNumberManager)
                }
            }
        }
    }

    /**
     * Returns the same flow as droneSerialNumber, typed as a plain Flow.
     */
    fun getDroneSerialNumber(): Flow<String?> = droneSerialNumber
}
