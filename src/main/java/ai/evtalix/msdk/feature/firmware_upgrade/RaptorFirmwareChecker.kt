/*
 * Watches the aircraft and remote controller firmware versions and component names reported by the
 * DJI upgrade manager and, once they stop changing, asks the firmware repository for newer
 * versions. If either device has an upgrade, the result is saved in the repository and a
 * notification naming the firmware upgrade dialog class is queued. The four sources feed one
 * StateFlow that starts eagerly in an IO scope and holds null until every source has emitted.
 * Nothing is checked until setupFirmwareListener starts a collector, and each call to it launches
 * another one.
 */
package ai.evtalix.msdk.feature.firmware_upgrade

import ai.evtalix.aircontrol2.feature.firmware_upgrade.FirmwareChecker
import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.EvtalixFirmwareComponentType
import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.EvtalixFirmwareData
import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.EvtalixFirmwareItem
import ai.evtalix.aircontrol2.services.dialog.DialogServiceBase
import ai.evtalix.aircontrol2.services.notificaiton.NotificationService
import ai.evtalix.aircontrol2.services.notificaiton.model.NotificationEvent
import ai.evtalix.msdk.feature.firmware_upgrade.repository.FirmwareRepository
import ai.evtalix.msdk.feature.firmware_upgrade.view.FirmwareUpgradeFragment
import ai.evtalix.msdk.managers.DJIManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Checks if a firmware update is required.
 */
class RaptorFirmwareChecker(
    private val djiManager: DJIManager,
    private val firmwareRepository: FirmwareRepository,
    private val notificationService: NotificationService,
) : FirmwareChecker {

    companion object {
        private val TAG = RaptorFirmwareChecker::class.java.simpleName

        /**
         * 10 * 1000 ms is 10 seconds, the quiet period debounce waits for before passing on the
         * latest firmware data.
         */
        private const val FIRMWARE_DEBOUNCE = 10*1000L
    }

    /**
     * The SupervisorJob keeps one failed child coroutine from cancelling the scope and the other
     * work in it.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * combine emits only after all four sources have emitted once, then again on any change;
     * stateIn starts sharing at construction with null as the first value.
     */
    private val evtalixFirmwareData = combine(
        djiManager.upgradeManager.productFirmware,
        djiManager.upgradeManager.aircraftComponentName,
        djiManager.upgradeManager.rcFirmware,
        djiManager.upgradeManager.rcComponentName,
    ) { aircraftFirmware, aircraftComponentName, rcFirmware, rcComponentName ->
        EvtalixFirmwareData(
            EvtalixFirmwareItem(
                rcComponentName,
                EvtalixFirmwareComponentType.RC,
                rcFirmware,
            ),
            EvtalixFirmwareItem(
                aircraftComponentName,
                EvtalixFirmwareComponentType.AIRCRAFT,
                aircraftFirmware,
            ),
        )
    }.stateIn(coroutineScope, SharingStarted.Eagerly, null)

    override fun setupFirmwareListener() {
        coroutineScope.launch {
            // Because of debounce, the initial null is dropped if real data arrives within 10
            // seconds; otherwise null reaches getFirmwareDialog, which returns null for it.
            evtalixFirmwareData
                .debounce(FIRMWARE_DEBOUNCE)
                .collect { evtalixFirmwareData ->
                    val dialogClass = getFirmwareDialog(evtalixFirmwareData) ?: return@collect

                    notificationService
                        .addNotification(
                            NotificationEvent(
                                dialogClass,
                                "FirmwareDialogTag"
                            )
                        )
                }
        }
    }

    /**
     * Returns the firmware dialog to show if a firmware update is required.
     */
    suspend fun getFirmwareDialog(evtalixFirmwareData: EvtalixFirmwareData?): Class<out DialogServiceBase>? {
        // The repository's check runs first, so it decides even when the data is null.
        if(!firmwareRepository.shouldCheckFirmware()) return null
        if(evtalixFirmwareData == null) return null

        val latestFirmware = firmwareRepository.getLatestFirmware(evtalixFirmwareData)

        // A missing version is treated as no upgrade available.
        val aircraftUpgradeAvailable = latestFirmware.aircraftVersion?.isUpgradeAvailable ?: false
        val rcUpgradeAvailable = latestFirmware.rcVersion?.isUpgradeAvailable ?: false

        if(!aircraftUpgradeAvailable && !rcUpgradeAvailable) return null

        // The latest firmware is stored in the repository before the dialog class is returned.
        firmwareRepository.setUpgradeFirmware(latestFirmware)

        // The class, not an instance, is returned; the notification event carries it with the tag
        // FirmwareDialogTag.
        return FirmwareUpgradeFragment::class.java
    }
}
