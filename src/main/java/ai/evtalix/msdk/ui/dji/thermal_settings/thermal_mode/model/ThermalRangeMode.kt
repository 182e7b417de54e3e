/*
 * Pairs a thermal gain mode with its temperature range, so they can be handled as one value.
 */
package ai.evtalix.msdk.ui.dji.thermal_settings.thermal_mode.model

import dji.sdk.keyvalue.value.camera.ThermalGainMode
import dji.sdk.keyvalue.value.camera.ThermalGainModeTemperatureRange

data class ThermalRangeMode(
    val mode: ThermalGainMode,
    val range: ThermalGainModeTemperatureRange
)
