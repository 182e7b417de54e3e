package ai.evtalix.msdk.ui.dji.sdcard.model

import dji.sdk.keyvalue.value.camera.CameraType

object SdcardConstants {
    /**
     * Cameras the SDK does not describe (consumer aircraft report NOT_SUPPORTED) have no choice of
     * saved lenses, so the save photo/video pages are not offered for them.
     */
    val unsupportedDrones: List<CameraType> = listOf(CameraType.NOT_SUPPORTED)
}
