package ai.evtalix.msdk.feature.firmware_upgrade.model

import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.EvtalixFirmwareItem
import ai.evtalix.msdk.feature.firmware_upgrade.state_machine.FirmwareTSM

/**
 * This data class encapsulates a firmware.
 */
data class EvtalixFirmwareItemUI(
  val item: EvtalixFirmwareItem,
  val effect: FirmwareTSM.FirmwareEffect?,
  val progress: Double? = null
)
