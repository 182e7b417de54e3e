/*
 * Receives updates to the available cameras and to each camera's stream-enabled flag.
 */
package ai.evtalix.msdk.utils

import dji.sdk.keyvalue.value.common.ComponentIndexType

interface IAvailableCameraStream {
    fun onAvailableCameraUpdated(availableCameraList: List<ComponentIndexType?>)
    fun onCameraEnableUpdate(cameraStreamEnableMap: Map<ComponentIndexType?, Boolean?>)
}
