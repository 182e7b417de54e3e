package ai.evtalix.msdk.ui.dji.sdcard.model

import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.camera.CameraVideoStreamSourceType

/**
 * The lenses offered for saving in a camera mode, each with whether it is saved.
 */
data class SdCard(val mode: CameraMode, val range: List<CheckItem<CameraVideoStreamSourceType>>)
