/*
 * Forwards GoHomeState to _rthTriggered; overloaded emit resolved by argument type.
 */
package ai.evtalix.msdk.managers

import dji.sdk.keyvalue.value.flightcontroller.GoHomeState

suspend fun DJIFlightControlManager.emit(newValue: GoHomeState) {
    _rthTriggered.emit(newValue)
}
