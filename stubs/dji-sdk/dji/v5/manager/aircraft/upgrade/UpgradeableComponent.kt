// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.aircraft.upgrade

import dji.v5.manager.aircraft.upgrade.model.FirmwareInformation

/** A part of the aircraft that takes firmware: what it runs and the newest there is. */
class UpgradeableComponent(val firmwareInformation: FirmwareInformation, val latestFirmwareInformation: FirmwareInformation)
