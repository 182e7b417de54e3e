/*
 * Forwards BatteryLedsInfo to _ledBattery1; suspends while that emit call does.
 */
package ai.evtalix.msdk.managers

import dji.sdk.keyvalue.value.battery.BatteryLedsInfo

suspend fun DJIFlightControlManager.emitLedBattery1(newValue: BatteryLedsInfo) { _ledBattery1.emit(newValue) }
