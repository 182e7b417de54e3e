/*
 * Holds the lens type that the thermal region widget treats as thermal.
 */
package ai.evtalix.msdk.ui.dji.thermal_region

import dji.sdk.keyvalue.value.common.CameraLensType

object ThermalRegionDefaults {

    val thermalLensType = CameraLensType.CAMERA_LENS_THERMAL
}
