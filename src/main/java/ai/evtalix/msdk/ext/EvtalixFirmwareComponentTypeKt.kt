/*
 * Maps the app's firmware component types to the SDK ComponentType: RC becomes REMOTE_CONTROLLER
 * and AIRCRAFT stays AIRCRAFT, with no fallback branch.
 */
package ai.evtalix.msdk.ext

import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.EvtalixFirmwareComponentType
import dji.v5.manager.aircraft.upgrade.model.ComponentType

fun EvtalixFirmwareComponentType.getDJIComponentFromEvtalixFirmwareType() = when (this) {
    EvtalixFirmwareComponentType.RC -> ComponentType.REMOTE_CONTROLLER
    EvtalixFirmwareComponentType.AIRCRAFT -> ComponentType.AIRCRAFT
}
