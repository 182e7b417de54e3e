/*
 * Holds the state behind the firmware upgrade screen: the list of upgradable components, which
 * component is active, and a running log. getUpgrades fills the list from the repository, and
 * updateUpgrade swaps in a changed entry for one component. setActiveComponent picks which of the
 * two state machines getActiveStateMachine returns. Both state machines are built once with the
 * view model and share its repository and DJI manager. Every piece of state is exposed as a
 * read-only StateFlow over a private MutableStateFlow.
 */
package ai.evtalix.msdk.feature.firmware_upgrade.view

import ai.evtalix.aircontrol2.architecuture.viewmodels.ObservableViewModel
import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.EvtalixFirmwareComponentType
import ai.evtalix.aircontrol2.util.common.WorkerQueue
import ai.evtalix.msdk.feature.firmware_upgrade.model.EvtalixFirmwareItemUI
import ai.evtalix.msdk.feature.firmware_upgrade.repository.FirmwareRepository
import ai.evtalix.msdk.feature.firmware_upgrade.state_machine.FirmwareErrorListener
import ai.evtalix.msdk.feature.firmware_upgrade.state_machine.FirmwareTSM
import ai.evtalix.msdk.managers.DJIManager

import android.app.Application

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class FirmwareUpgradeViewModel @Inject constructor(
    application: Application,
    private val djiManager: DJIManager,
    private val firmwareRepository: FirmwareRepository,
) : ObservableViewModel(application) {

    // Log messages reported by the RC state machine are appended to the log message state
    private val logQueue = WorkerQueue(true)
    private val _logMessageState = MutableStateFlow<List<String>>(emptyList())
    val logMessageState: StateFlow<List<String>> = _logMessageState
    private val rcFirmwareListener = object : FirmwareErrorListener {
        override fun onLog(message: String) {
            // Append the message on the log queue
            logQueue.submit {
                // The list is copied and a new list is assigned rather than changed in place,
                // because the stored value is a read-only List and a StateFlow only emits when the
                // new value differs from the old one.
                val currentLog = _logMessageState.value.toMutableList()
                currentLog.add(message)
                _logMessageState.value = currentLog
            }
        }
    }
    /**
     * Built without a listener, unlike rcStateMachine, so nothing it logs is added to
     * logMessageState.
     */
    val aircraftStateMachine = FirmwareTSM(application.applicationContext, firmwareRepository, djiManager, EvtalixFirmwareComponentType.AIRCRAFT)
    val rcStateMachine = FirmwareTSM(application.applicationContext, firmwareRepository, djiManager, EvtalixFirmwareComponentType.RC, rcFirmwareListener)

    // List of upgrades to be displayed in view
    private val _upgrades = MutableStateFlow<List<EvtalixFirmwareItemUI>>(emptyList())
    val upgrades: StateFlow<List<EvtalixFirmwareItemUI>> = _upgrades

    // The component whose state machine is currently active
    private val _activeComponent = MutableStateFlow<EvtalixFirmwareComponentType?>(null)
    val activeComponent: StateFlow<EvtalixFirmwareComponentType?> = _activeComponent

    /**
     * Only the repository is told; the upgrade list and the active component are left as they are.
     */
    fun remindLater() {
        firmwareRepository.dismissFirmwareUpgrade()
    }

    fun setActiveComponent(componentType: EvtalixFirmwareComponentType?) {
        _activeComponent.value = componentType
    }

    /**
     * An entry is added only when its currentVersion is non-null, and aircraft always comes before
     * RC. For example, if the aircraft version is null and the RC version is set, the list holds
     * one RC item. A null repository result gives an empty list. Every new entry starts with a
     * null effect.
     */
    fun getUpgrades() {
        val upgradeFirmware = firmwareRepository.getUpgradeFirmware()
        val availableUpgrades = mutableListOf<EvtalixFirmwareItemUI>()
        val aircraftVersion = upgradeFirmware?.aircraftVersion
        if (aircraftVersion?.currentVersion != null){
            availableUpgrades.add(EvtalixFirmwareItemUI(aircraftVersion, null))
        }
        val rcVersion = upgradeFirmware?.rcVersion
        if (rcVersion?.currentVersion != null){
            availableUpgrades.add(EvtalixFirmwareItemUI(rcVersion, null))
        }
        _upgrades.value = availableUpgrades
    }

    /**
     * Every entry with the same componentType is replaced by the given item. If no entry matches,
     * the list keeps its old content and nothing is inserted.
     */
    fun updateUpgrade(evtalixFirmwareItemUI: EvtalixFirmwareItemUI) {
        val currentUpgrades = _upgrades.value.toMutableList()
        currentUpgrades.replaceAll { item ->
            if (item.item.componentType == evtalixFirmwareItemUI.item.componentType) evtalixFirmwareItemUI else item
        }
        _upgrades.value = currentUpgrades
    }

    /**
     * The when has no else branch, so it covers RC, AIRCRAFT and null; a null active component
     * gives no state machine.
     */
    fun getActiveStateMachine(): FirmwareTSM? {
        return when (activeComponent.value) {
            EvtalixFirmwareComponentType.RC -> rcStateMachine
            EvtalixFirmwareComponentType.AIRCRAFT -> aircraftStateMachine
            null -> null
        }
    }
}
