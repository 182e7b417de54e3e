package ai.evtalix.msdk.feature.firmware_upgrade.repository

import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.EvtalixFirmwareData
import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.EvtalixFirmwareItem

/**
 * Lookups of the latest firmware and downloads suspend and must run inside a coroutine; the other
 * members are plain calls. Every result that may be missing is nullable, so callers must handle
 * null.
 */
interface FirmwareRepository {
  /**
   * Returns true if a check for new firmware should be made, false otherwise.
   */
  fun shouldCheckFirmware(): Boolean

  /**
   * Retrieves upgrade firmware version data.
   */
  fun getUpgradeFirmware(): EvtalixFirmwareData?

  /**
   * Makes the provided [EvtalixFirmwareData] the one to be used for upgrading.
   */
  fun setUpgradeFirmware(firmwareData: EvtalixFirmwareData)

  /**
   * Dismiss the firmware upgrade task.
   */
  fun dismissFirmwareUpgrade()

  /**
   * Retrieves the latest available firmware for the given current firmware.
   */
  suspend fun getLatestFirmware(currentFirmware: EvtalixFirmwareData): EvtalixFirmwareData

  /**
   * Downloads a firmware.
   */
  suspend fun downloadFirmware(
    firmware: EvtalixFirmwareItem,
    location: String,
    progressCallback: (progress: Double) -> Unit
  ): String?
}
