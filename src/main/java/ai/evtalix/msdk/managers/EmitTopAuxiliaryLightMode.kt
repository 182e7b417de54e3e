/*
 * Forwards a top AuxiliaryLightMode to _topAuxiliaryLightMode, separate from the bottom-light
 * emitter.
 */
package ai.evtalix.msdk.managers

import dji.sdk.keyvalue.value.flightassistant.AuxiliaryLightMode

suspend fun DJIFlightControlManager.emitTopAuxiliaryLightMode(newValue: AuxiliaryLightMode) {
    _topAuxiliaryLightMode.emit(newValue)
}
