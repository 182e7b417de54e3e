/*
 * Holds a thermal camera's display mode, picture-in-picture position and whether linked zoom is
 * on.
 */
package ai.evtalix.msdk.ui.dji.thermal_zoom.model

import dji.sdk.keyvalue.value.camera.ThermalDisplayMode
import dji.sdk.keyvalue.value.camera.ThermalPIPPosition

data class ThermalZoomData(
    val displayMode: ThermalDisplayMode,
    val pipPosition: ThermalPIPPosition,
    val isLinkZoomEnabled: Boolean
)
