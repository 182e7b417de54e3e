/*
 * Adapts the remote-controller and camera state held by DJIManager to the DeviceManager interface.
 * Two StateFlows are mapped from upstream flows and shared eagerly on an IO scope, each reading
 * false until the upstream emits. Firmware queries are passed on to the RC manager and reduced to
 * names.
 */
package ai.evtalix.msdk

import ai.evtalix.common.drone.DeviceManager
import ai.evtalix.msdk.managers.DJIManager
import dji.sdk.keyvalue.value.camera.CameraType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class MSDKDeviceManager(private val djiManager: DJIManager) : DeviceManager {

    // Declared before the eagerly shared flows so it is set when their collectors start
    private val supportedSmartcamCameraTypes = listOf(
        CameraType.M3E,
        CameraType.M3T,
        CameraType.M30,
        CameraType.M30T
    )

    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * A null component maps to false, so this is true only while the current RC passes isRCPro.
     */
    override val shouldMaxVolume: StateFlow<Boolean> = djiManager.rcManager.rcComponent
        .map { comp ->
            comp?.let { djiManager.rcManager.isRCPro(it) } ?: false
        }.stateIn(coroutineScope, SharingStarted.Eagerly, false)

    /**
     * For example, an emitted M30T maps to true, and any type not in the list maps to false.
     */
    override val smartcamSupported: StateFlow<Boolean> = djiManager.cameraManager.cameraType
        .map { cameraType ->
            supportedSmartcamCameraTypes.contains(cameraType)
        }.stateIn(coroutineScope, SharingStarted.Eagerly, false)

    /**
     * Returns null when the RC reports no current firmware.
     */
    override suspend fun getCurrentFirmware(): String? {
        return djiManager.rcManager.getCurrentFirmware()?.name
    }

    override suspend fun getCompatibleFirmwares(): List<String> {
        return djiManager.rcManager.getCompatibleRcFirmwares().map { it.name }
    }

}
