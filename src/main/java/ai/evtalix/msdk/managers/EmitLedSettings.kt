/*
 * Forwards LEDsSettings to _ledSettings; overloaded emit resolved by argument type.
 */
package ai.evtalix.msdk.managers

import dji.sdk.keyvalue.value.flightcontroller.LEDsSettings

suspend fun DJIFlightControlManager.emit(newValue: LEDsSettings) { _ledSettings.emit(newValue) }
