package ai.evtalix.msdk.feature.firmware_upgrade.model

import dji.v5.manager.aircraft.upgrade.UpgradeableComponent

/**
 * This data class encapsulates a component upgrade.
 */
data class ComponentUpgrade(
  val upgradeableComponent: UpgradeableComponent,
  val pathToFirmware: String
)
