/*
 * Forwards a new Attitude to _aircraftAttitude; overloaded emit selected by argument type.
 */
package ai.evtalix.msdk.managers

import dji.sdk.keyvalue.value.common.Attitude

suspend fun DJIFlightControlManager.emit(newValue: Attitude) {
    _aircraftAttitude.emit(newValue)
}
