/*
 * Forwards BatteryLedsInfo to _ledBattery2; the first battery uses emitLedBattery1.
 */
package ai.evtalix.msdk.managers

import dji.sdk.keyvalue.value.battery.BatteryLedsInfo

suspend fun DJIFlightControlManager.emitLedBattery2(newValue: BatteryLedsInfo) { _ledBattery2.emit(newValue) }
