/*
 * Forwards a bottom AuxiliaryLightMode to _bottomAuxiliaryLightMode, separate from the top-light
 * emitter.
 */
package ai.evtalix.msdk.managers

import dji.sdk.keyvalue.value.flightassistant.AuxiliaryLightMode

suspend fun DJIFlightControlManager.emitBottomAuxiliaryLightMode(newValue: AuxiliaryLightMode) {
    _bottomAuxiliaryLightMode.emit(newValue)
}
