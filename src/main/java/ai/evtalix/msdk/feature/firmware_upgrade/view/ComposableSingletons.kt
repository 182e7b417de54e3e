/*
 * Supplies two composable lambdas that draw UpgradeComponent from fixed data, so the component can
 * be rendered without a repository or a state machine. Each lambda builds a two-item list,
 * aircraft first and RC second. Each item is marked as having an upgrade available and carries a
 * current version string and a newer latest version string. Both lambdas pass an upgrade callback
 * that does nothing, so clicks in these renders lead nowhere.
 */
package ai.evtalix.msdk.feature.firmware_upgrade.view

import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.EvtalixFirmwareComponentType
import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.EvtalixFirmwareItem
import ai.evtalix.msdk.feature.firmware_upgrade.model.EvtalixFirmwareItemUI
import ai.evtalix.msdk.feature.firmware_upgrade.state_machine.FirmwareTSM

import androidx.compose.runtime.Composable

/**
 * Composable lambdas that render UpgradeComponent with fixed sample data: an aircraft item and an
 * RC item, both with an upgrade available, both with effect ClearUI.
 */
internal object ComposableSingletons {
  /**
   * Progress is 0.45 for the aircraft item and 0.23 for the RC item. The upgrade callback ignores
   * its argument.
   */
  val lambda1: @Composable () -> Unit = {
      UpgradeComponent(
          firmwareUpgrades = listOf(
              EvtalixFirmwareItemUI(
                  item = EvtalixFirmwareItem(
                      componentName = "M350_RTK",
                      componentType = EvtalixFirmwareComponentType.AIRCRAFT,
                      currentVersion = "08.00.0003",
                      latestVersion = "08.00.0004",
                      latestVersionDownloadUrl = "http://",
                      isUpgradeAvailable = true
                  ),
                  effect = FirmwareTSM.FirmwareEffect.ClearUI,
                  progress = 0.45
              ),
              EvtalixFirmwareItemUI(
                  item = EvtalixFirmwareItem(
                      componentName = "DJI_RC_PLUS",
                      componentType = EvtalixFirmwareComponentType.RC,
                      currentVersion = "02.00.0573",
                      latestVersion = "02.01.0123",
                      latestVersionDownloadUrl = "http://",
                      isUpgradeAvailable = true
                  ),
                  effect = FirmwareTSM.FirmwareEffect.ClearUI,
                  progress = 0.23
              ),
          ),
          onUpgradeClicked = { _ -> }
      )
  }

  /**
   * Builds the same list as lambda1, with identical names, versions, ClearUI effects and progress
   * values of 0.45 and 0.23, so both lambdas render the same component state. A change made to the
   * sample data in one lambda is not carried over to the other.
   */
  val lambda2: @Composable () -> Unit = {
      UpgradeComponent(
          firmwareUpgrades = listOf(
              EvtalixFirmwareItemUI(
                  item = EvtalixFirmwareItem(
                      componentName = "M350_RTK",
                      componentType = EvtalixFirmwareComponentType.AIRCRAFT,
                      currentVersion = "08.00.0003",
                      latestVersion = "08.00.0004",
                      latestVersionDownloadUrl = "http://",
                      isUpgradeAvailable = true
                  ),
                  effect = FirmwareTSM.FirmwareEffect.ClearUI,
                  progress = 0.45
              ),
              EvtalixFirmwareItemUI(
                  item = EvtalixFirmwareItem(
                      componentName = "DJI_RC_PLUS",
                      componentType = EvtalixFirmwareComponentType.RC,
                      currentVersion = "02.00.0573",
                      latestVersion = "02.01.0123",
                      latestVersionDownloadUrl = "http://",
                      isUpgradeAvailable = true
                  ),
                  effect = FirmwareTSM.FirmwareEffect.ClearUI,
                  progress = 0.23
              ),
          ),
          onUpgradeClicked = { _ -> }
      )
  }

}
