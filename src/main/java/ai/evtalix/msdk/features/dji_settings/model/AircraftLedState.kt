/*
 * Holds one snapshot of the aircraft's light settings: the five on/off flags default to off, while
 * both auxiliary light modes have no default and must be supplied.
 */
package ai.evtalix.msdk.features.dji_settings.model

import dji.sdk.keyvalue.value.flightassistant.AuxiliaryLightMode

data class AircraftLedState(
    val frontLedEnabled: Boolean = false,
    val backLedEnabled: Boolean = false,
    val navigationBeaconEnabled: Boolean = false,
    val statusIndicatorsEnabled: Boolean = false,
    val batteryLedsEnabled: Boolean = false,
    val topAuxiliaryLightMode: AuxiliaryLightMode,
    val bottomAuxiliaryLightMode: AuxiliaryLightMode
)
