/*
 * Shows a dialog that the user cannot cancel. Its Compose content lists pending firmware upgrades
 * for the RC and the aircraft, followed by a scrolling log of messages, all read from one
 * FirmwareUpgradeViewModel. Tapping an upgrade marks its component active, hands the item to that
 * component's state machine and fires an action-button transition. While the fragment is resumed,
 * it observes effects and download progress from both state machines and copies each into the
 * matching upgrade entry through updateUpgrade, so the Compose list recomposes. Effects that
 * finish or clear a flow re-enable the dismiss button and clear the active component, while all
 * other effects disable it.
 */
package ai.evtalix.msdk.feature.firmware_upgrade.view

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.EvtalixFirmwareComponentType
import ai.evtalix.aircontrol2.services.dialog.DialogServiceBase
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.feature.firmware_upgrade.model.EvtalixFirmwareItemUI
import ai.evtalix.msdk.feature.firmware_upgrade.state_machine.FirmwareTSM

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.google.android.material.dialog.MaterialAlertDialogBuilder


/**
 * Overview: Dialog for notifying pilot for new firmware update for RC and aircraft
 * */
class FirmwareUpgradeFragment: DialogServiceBase() {

    /**
     * Assigned in onCreateDialog and read by setDismissEnabled, so touching it before
     * onCreateDialog runs throws UninitializedPropertyAccessException.
     */
    private lateinit var materialDialog:AlertDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside taps do not close the dialog, so the positive button is the
        // only way out that it offers.
        isCancelable = false
        // Requests the upgrade list before composing, and the content below collects
        // viewModel.upgrades and recomposes whenever it changes.
        viewModel.getUpgrades()
        val view = ComposeView(requireContext())
        view.setContent {
            EvtalixTheme {
                val activeUpgrades by viewModel.upgrades.collectAsState()

                val currentActiveComponent by viewModel.activeComponent.collectAsState()

                val messages = viewModel.logMessageState.collectAsState()
                val listState = rememberLazyListState()

                Column(modifier = Modifier.padding(20.dp)) {
                    UpgradeComponent(
                        firmwareUpgrades = activeUpgrades,
                        type = currentActiveComponent,
                        onUpgradeClicked = { item ->
                            val stateMachine = when(item.item.componentType){
                                // Marks RC as the active component so UpgradeComponent receives it
                                // as type, then picks the RC state machine.
                                EvtalixFirmwareComponentType.RC -> {
                                    viewModel.setActiveComponent(EvtalixFirmwareComponentType.RC)
                                    viewModel.rcStateMachine
                                }
                                EvtalixFirmwareComponentType.AIRCRAFT -> {
                                    viewModel.setActiveComponent(EvtalixFirmwareComponentType.AIRCRAFT)
                                    viewModel.aircraftStateMachine
                                }
                                // An item without a component type selects no machine, so the tap
                                // does nothing.
                                null -> null
                            }
                            stateMachine?.let {
                                // The item is set before the transition so the machine acts on the
                                // tapped upgrade and not on a previous one.
                                it.setComponent(item.item)
                                it.emitTransition(FirmwareTSM.FirmwareEvent.ToActionButtonPressed)
                            }
                        }
                    )

                    LazyColumn(state = listState) {
                        items(messages.value){
                            Text(it)
                        }
                    }
                    // Keep the newest log line in view
                    LaunchedEffect(messages.value) {
                        listState.animateScrollToItem(messages.value.size)
                    }
                }
            }
        }
        val dialog = MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle(getString(R.string.firmware_dialog_title))
            setView(view)
            // Calls remindLater, and the button then closes the dialog as a standard AlertDialog
            // button does.
            setPositiveButton(getString(R.string.dismiss_firmware_update)){_, _ ->
                viewModel.remindLater()
            }
        }.create()
        // Kept so setDismissEnabled can toggle the positive button later, when effects arrive.
        materialDialog = dialog
        return materialDialog
    }

    private fun rcFirmwareDownloadProgressObserver(){
        // Called on every onResume, so each resume launches a fresh collector through
        // launchUntilPaused.
        lifecycleScope.launchUntilPaused(this) {
            viewModel.rcStateMachine.downloadProgress.collect{
                updateDownloadProgress(EvtalixFirmwareComponentType.RC,it)
            }
        }
    }

    private fun aircraftFirmwareDownloadProgressObserver(){
        lifecycleScope.launchUntilPaused(this) {
            viewModel.aircraftStateMachine.downloadProgress.collect{
                updateDownloadProgress(EvtalixFirmwareComponentType.AIRCRAFT, it)
            }
        }
    }

    /**
     * Replaces the first upgrade whose component type matches with a copy that carries the new
     * progress, and drops the value when none matches. For example, progress 0.4 for AIRCRAFT on
     * the list [RC, AIRCRAFT] changes only the second entry.
     */
    internal fun updateDownloadProgress(type: EvtalixFirmwareComponentType, progress: Double?){
        val currentUpgrades = viewModel.upgrades.value
        currentUpgrades.firstOrNull { it.item.componentType == type }?.let{ upgrade ->
            val newUpgrade = upgrade.copy(progress = progress)
            viewModel.updateUpgrade(newUpgrade)
        }
    }

    /**
     * Reads the event through contentIfNotHandled, so a null event or content that yields null
     * skips all work.
     */
    private fun observeEffect(pairEvent: SingleEvent<Pair<EvtalixFirmwareComponentType, FirmwareTSM.FirmwareEffect>?>?){
        pairEvent?.contentIfNotHandled?.let {(componentType, effect) ->
            when(effect){
                // For these end-of-flow or clearing effects, no component stays active and the
                // user may dismiss the dialog again.
                FirmwareTSM.FirmwareEffect.ShowDownloaded,
                FirmwareTSM.FirmwareEffect.ShowInstalled,
                FirmwareTSM.FirmwareEffect.ShowDownloadFailed,
                FirmwareTSM.FirmwareEffect.ShowInstallFailed,
                FirmwareTSM.FirmwareEffect.ClearUI -> {
                    viewModel.setActiveComponent(null)
                    setDismissEnabled(true)
                }
                else -> {
                    // Any other effect locks the dismiss button, so the dialog cannot be closed
                    // while a flow is still running.
                    setDismissEnabled(false)
                }
            }
            // Stores the effect on the upgrade of the component that sent it, so UpgradeComponent
            // can render that effect.
            val currentUpgrades = viewModel.upgrades.value
            currentUpgrades.firstOrNull { it.item.componentType == componentType }?.let{ upgrade ->
                val newUpgrade = upgrade.copy(effect = effect)
                viewModel.updateUpgrade(newUpgrade)
            }
        }
    }

    private fun setDismissEnabled(value:Boolean){
        // Toggles only the positive button, and the dialog's cancelable flag stays false
        // throughout.
        materialDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = value
    }

    internal val viewModel: FirmwareUpgradeViewModel by viewModels(factoryProducer = {
        object : ViewModelProvider.Factory{
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Ignores modelClass and always returns the view model from the feature component,
                // cast to whatever type was requested.
                return FeatureComponentHolder.get(requireContext()).provideFirmwareUpgradeViewModel() as T
            }
        }
    })

    override fun onResume() {
        super.onResume()
        // Observers are added here and removed in onPause, so effects are handled only while the
        // fragment is resumed, and both observers route into observeEffect.
        viewModel.aircraftStateMachine.effect.observe(this, aircraftObserver)
        viewModel.rcStateMachine.effect.observe(this, rcObserver)
        rcFirmwareDownloadProgressObserver()
        aircraftFirmwareDownloadProgressObserver()
    }

    override fun onPause() {
        super.onPause()
        // Passes the same observer instances that onResume registered, so removeObserver detaches
        // exactly those.
        viewModel.aircraftStateMachine.effect.removeObserver(aircraftObserver)
        viewModel.rcStateMachine.effect.removeObserver(rcObserver)
    }

    /**
     * Each machine gets its own observer instance, which lets onPause remove each one separately.
     */
    private val aircraftObserver = Observer<SingleEvent<Pair<EvtalixFirmwareComponentType, FirmwareTSM.FirmwareEffect>?>?>{
        observeEffect(it)
    }

    private val rcObserver = Observer<SingleEvent<Pair<EvtalixFirmwareComponentType, FirmwareTSM.FirmwareEffect>?>?>{
        observeEffect(it)
    }

    companion object{
        const val TAG = "FirmwareUpgradeFragment"
    }
}
