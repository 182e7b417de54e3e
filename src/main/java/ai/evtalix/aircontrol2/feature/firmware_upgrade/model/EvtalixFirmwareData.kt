package ai.evtalix.aircontrol2.feature.firmware_upgrade.model

/**
 * Firmware status of the remote controller and the aircraft; null where the component is absent.
 */
data class EvtalixFirmwareData(
    val rcVersion: EvtalixFirmwareItem?,
    val aircraftVersion: EvtalixFirmwareItem?
)
