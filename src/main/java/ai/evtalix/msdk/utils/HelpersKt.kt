package ai.evtalix.msdk.utils

import ai.evtalix.msdk.ui.dji.thermal_region.ThermalRegionDefaults
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.manager.interfaces.ICameraStreamManager

// The thermal lens on the main camera is shown whole; every other stream fills the view.
fun getScaleType(
    lensType: CameraLensType?,
    componentIndexType: ComponentIndexType
): ICameraStreamManager.ScaleType {
    // Both conditions must hold; the thermal lens on any other component index is cropped.
    return if (lensType == ThermalRegionDefaults.thermalLensType && componentIndexType == ComponentIndexType.LEFT_OR_MAIN) {
        ICameraStreamManager.ScaleType.CENTER_INSIDE
    } else {
        ICameraStreamManager.ScaleType.CENTER_CROP
    }
}
