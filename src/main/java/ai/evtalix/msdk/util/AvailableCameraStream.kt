/*
 * Adapts the camera-stream manager's available-camera callback to an IAvailableCameraStream,
 * forwarding the list unchanged. Nothing here calls onCameraEnableUpdate.
 */
package ai.evtalix.msdk.util

import ai.evtalix.msdk.utils.IAvailableCameraStream
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.manager.interfaces.ICameraStreamManager

class AvailableCameraStream(private val availableCameraStreamListener: IAvailableCameraStream) :
    ICameraStreamManager.AvailableCameraUpdatedListener {
    override fun onAvailableCameraUpdated(availableCameraList: MutableList<ComponentIndexType>) {
        availableCameraStreamListener.onAvailableCameraUpdated(availableCameraList)
    }
}
