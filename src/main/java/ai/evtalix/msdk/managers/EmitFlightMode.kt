/*
 * Forwards a FlightMode to _flightMode, replacing null with FlightMode.UNKNOWN first.
 */
package ai.evtalix.msdk.managers

import dji.sdk.keyvalue.value.flightcontroller.FlightMode

suspend fun DJIFlightControlManager.emit(newValue: FlightMode?) {
    _flightMode.emit(newValue ?: FlightMode.UNKNOWN)
}
