/*
 * Drives the download and offline install of one firmware component through a Tinder state
 * machine, and posts a UI effect tagged with the component type at each step. An action event
 * moves Start to Downloading. That state's entry coroutine fetches the item given by setComponent
 * into a folder for this type and reports back with ToCompleted or ToFailed. A second action moves
 * Downloaded to Installing, which hands the saved path to the DJI upgrade manager; the install
 * outcome arrives through the progress flow collected in init. Entry work, the progress collector
 * and every event sent through emitTransition run on one shared scope, so state changes happen off
 * the caller's thread.
 */
package ai.evtalix.msdk.feature.firmware_upgrade.state_machine

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.EvtalixFirmwareComponentType
import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.EvtalixFirmwareItem
import ai.evtalix.msdk.ext.getDJIComponentFromEvtalixFirmwareType
import ai.evtalix.msdk.feature.firmware_upgrade.repository.FirmwareRepository
import ai.evtalix.msdk.managers.DJIManager

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tinder.StateMachine

import dji.v5.manager.aircraft.upgrade.UpgradeProgressState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Firmware component type state machine.
 */
class FirmwareTSM(
    private val context: Context,
    private val firmwareRepository: FirmwareRepository,
    private val djiManager: DJIManager,
    val type: EvtalixFirmwareComponentType,
    private val errorListener: FirmwareErrorListener? = null,
) {

    companion object {
        private const val TAG = "FirmwareTSM"
    }

    /**
     * Item to download, set through setComponent and read once when Downloading is entered. It
     * must be set before the action that starts a download, and a null here fails the download at
     * once.
     */
    private var component: EvtalixFirmwareItem? = null

    /**
     * Path returned by the last download attempt. It is written even when that attempt returns
     * null, so a failed retry clears an earlier path. Installing reads it, and a null sends the
     * machine to InstallFailed.
     */
    private var outputLocation: String? = null

    /**
     * Runs entry work, the progress collector and every emitted event on Default threads. The
     * SupervisorJob keeps one failed child from cancelling the others.
     */
    val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Live data observer in which SideEffects are posted
     */
    private val _effect = MutableLiveData<SingleEvent<Pair<EvtalixFirmwareComponentType, FirmwareEffect>?>?>(null)
    /**
     * Each post pairs this machine's type with the effect, so a receiver can tell which component
     * it concerns. The value is null before the first effect.
     */
    val effect: LiveData<SingleEvent<Pair<EvtalixFirmwareComponentType, FirmwareEffect>?>?> = _effect

    /**
     * Gives each component type its own folder, for example <filesDir>/firmware/X for a type named
     * X, so different components download to separate places.
     */
    private val firmwareDownloadLocation: String =
        context.filesDir.absolutePath + "/firmware/" + type.name

    /**
     * Toast messages to be displayed
     */
    private val _toastEvent = MutableLiveData<SingleEvent<String?>?>(null)
    val toastEvent: LiveData<SingleEvent<String?>?> = _toastEvent

    private val _downloadProgress = MutableStateFlow<Double?>(null)
    /**
     * Last value passed to the download progress callback. It starts as null and keeps the final
     * value after a download ends or fails, since nothing here resets it.
     */
    val downloadProgress: StateFlow<Double?> = _downloadProgress

    private val machine =
        StateMachine.create<FirmwareState, FirmwareEvent, FirmwareEffect> {

            initialState(FirmwareState.Start)

            // Start
            state<FirmwareState.Start> {
                onEnter {
                    updateEffect(FirmwareEffect.ClearUI)
                }

                on<FirmwareEvent.ToActionButtonPressed> {
                    transitionTo(
                        state = FirmwareState.Downloading,
                        sideEffect = FirmwareEffect.ShowDownloading
                    )
                }

                on<FirmwareEvent.ToCompleted> {
                    // This skips the download and leaves outputLocation as it is, so Installing
                    // succeeds only if an earlier download in this instance stored a path.
                    transitionTo(
                        state = FirmwareState.Downloaded,
                        sideEffect = FirmwareEffect.ShowDownloaded
                    )
                }
            }

            // Downloading
            state<FirmwareState.Downloading> {
                onEnter {

                    // The download runs in a launched coroutine, so the slow work does not block
                    // the transition call; its result comes back only as an event through
                    // emitTransition.
                    coroutineScope.launch {
                        val com = component
                        if (com == null) {
                            errorListener?.onLog(
                                context.getString(R.string.failed_to_start_downloading_firmware)
                            )
                            emitTransition(FirmwareEvent.ToFailed)
                            return@launch
                        }
                        errorListener?.onLog(
                            context.getString(R.string.started_downloading_firmware)
                        )
                        // downloadFirmware returns the saved path, or null on failure. Progress
                        // values are written straight into the flow from the repository's
                        // callback.
                        val location =
                            firmwareRepository
                                .downloadFirmware(
                                    firmware = com,
                                    location = firmwareDownloadLocation,
                                    progressCallback = {
                                        _downloadProgress.value = it
                                    }
                                )
                        this@FirmwareTSM.outputLocation = location
                        if (location == null) {
                            errorListener?.onLog(
                                context.getString(R.string.failed_to_download_firmware)
                            )
                            emitTransition(FirmwareEvent.ToFailed)
                            return@launch
                        }

                        errorListener?.onLog(
                            context.getString(R.string.successfully_downloaded_firmware)
                        )
                        emitTransition(FirmwareEvent.ToCompleted)
                    }
                }

                on<FirmwareEvent.ToCompleted> {
                    transitionTo(
                        state = FirmwareState.Downloaded,
                        sideEffect = FirmwareEffect.ShowDownloaded
                    )
                }

                on<FirmwareEvent.ToFailed> {
                    transitionTo(
                        state = FirmwareState.DownloadFailed,
                        sideEffect = FirmwareEffect.ShowDownloadFailed
                    )
                }
            }

            // Downloaded
            state<FirmwareState.Downloaded> {
                // Downloaded reacts only to the action button. A ToCompleted or ToFailed arriving
                // here is invalid and leaves the state unchanged.
                on<FirmwareEvent.ToActionButtonPressed> {
                    transitionTo(
                        state = FirmwareState.Installing,
                        sideEffect = FirmwareEffect.ShowInstalling
                    )
                }
            }

            // Installing
            state<FirmwareState.Installing> {
                onEnter {

                    // On a retry from InstallFailed this runs again with the same outputLocation,
                    // so the install starts over without a new download.
                    coroutineScope.launch {
                        val location = outputLocation
                        if (location == null) {
                            errorListener?.onLog(
                                context.getString(R.string.save_location_invalid)
                            )
                            emitTransition(FirmwareEvent.ToFailed)
                            return@launch
                        }

                        val djiComponent = type.getDJIComponentFromEvtalixFirmwareType()

                        // A non-null result means the upgrade could not be started. The listener
                        // is then never added, and the machine goes to InstallFailed.
                        val error = djiManager.upgradeManager.startOfflineUpgrade(
                            type = djiComponent,
                            offlineFilePath = location
                        )
                        if (error != null) {
                            errorListener?.onLog(
                                context.getString(R.string.firmware_upgrade_failed)
                            )
                            emitTransition(FirmwareEvent.ToFailed)
                            return@launch
                        }

                        errorListener?.onLog(
                            context.getString(R.string.started_offline_upgrade)
                        )
                        // The listener is added only after a successful start and is removed again
                        // on entering Installed or InstallFailed. The outcome itself is read by
                        // the collector in init.
                        djiManager.upgradeManager.addUpgradeListener()
                    }
                }

                on<FirmwareEvent.ToCompleted> {
                    transitionTo(
                        state = FirmwareState.Installed,
                        sideEffect = FirmwareEffect.ShowInstalled
                    )
                }

                on<FirmwareEvent.ToFailed> {
                    transitionTo(
                        state = FirmwareState.InstallFailed,
                        sideEffect = FirmwareEffect.ShowInstallFailed
                    )
                }
            }

            // Installed
            state<FirmwareState.Installed> {
                // Installed has no event handlers, so once it is reached every later event is
                // ignored.
                onEnter {
                    djiManager.upgradeManager.removeUpgradeListener()
                }
            }

            // DownloadFailed
            state<FirmwareState.DownloadFailed> {
                // A retry re-enters Downloading, whose entry block reruns the whole download with
                // the current component.
                on<FirmwareEvent.ToActionButtonPressed> {
                    transitionTo(
                        state = FirmwareState.Downloading,
                        sideEffect = FirmwareEffect.ShowDownloading
                    )
                }
            }

            // InstallFailed
            state<FirmwareState.InstallFailed> {
                onEnter {
                    // This state is also reached when startOfflineUpgrade fails before the
                    // listener was added, so removal runs in that case too.
                    djiManager.upgradeManager.removeUpgradeListener()
                }

                on<FirmwareEvent.ToActionButtonPressed> {
                    transitionTo(
                        state = FirmwareState.Installing,
                        sideEffect = FirmwareEffect.ShowInstalling
                    )
                }
            }

            // This runs for every transition attempt. Only valid ones post their side effect, so
            // an event the current state does not handle changes nothing the UI sees.
            onTransition {
                if (it is StateMachine.Transition.Valid) {
                    updateEffect(it.sideEffect)
                }
            }
        }

    /**
     * Every upgrade progress update of this machine's own install is handled here: the progress
     * flow is shared by all machines and keeps the last install's state, so updates are taken only
     * while this machine is Installing. Only the two failure states, UNKNOWN and UPGRADE_SUCCESS
     * drive the machine; the others are only logged.
     */
    init {
        coroutineScope.launch {
            djiManager.upgradeManager.upgradeProgress.collect {
                if (it == null || machine.state != FirmwareState.Installing) {
                    return@collect
                }
                when (it.upgradeState) {
                    // A null state is only logged, while UNKNOWN below fails the install.
                    null -> errorListener?.onLog(
                        context.getString(R.string.unknown)
                    )

                    UpgradeProgressState.INITIALIZING -> errorListener?.onLog(
                        context.getString(R.string.firmware_initializing)
                    )

                    UpgradeProgressState.TRANSFERRING -> errorListener?.onLog(
                        context.getString(R.string.firmware_transferring)
                    )

                    UpgradeProgressState.TRANSFER_FAILED -> {
                        errorListener?.onLog(
                            context.getString(R.string.firmware_transfer_failed)
                        )
                        emitTransition(FirmwareEvent.ToFailed)
                    }

                    UpgradeProgressState.TRANSFER_SUCCESS -> errorListener?.onLog(
                        context.getString(R.string.firmware_transfer_transfer_success)
                    )

                    UpgradeProgressState.UPGRADING -> errorListener?.onLog(
                        context.getString(R.string.firmware_upgrading)
                    )

                    UpgradeProgressState.UPGRADE_FAILED -> {
                        errorListener?.onLog(
                            context.getString(R.string.firmware_upgrade_failed)
                        )
                        emitTransition(FirmwareEvent.ToFailed)
                    }

                    UpgradeProgressState.UPGRADE_SUCCESS -> {
                        errorListener?.onLog(
                            context.getString(R.string.firmware_upgrade_success)
                        )
                        // This leads to Installed, whose entry removes the upgrade listener. Later
                        // updates are then skipped by the state check above.
                        emitTransition(FirmwareEvent.ToCompleted)
                    }

                    UpgradeProgressState.TRANSFER_END -> errorListener?.onLog(
                        context.getString(R.string.firmware_transfer_ended)
                    )

                    UpgradeProgressState.UNKNOWN -> {
                        errorListener?.onLog(
                            context.getString(R.string.unknown)
                        )
                        emitTransition(FirmwareEvent.ToFailed)
                    }
                }
            }
        }
    }

    /**
     * Updates the side effect
     */
    private fun updateEffect(effect: FirmwareEffect?) {
        // Every transition here supplies a side effect, so this check only covers the nullable
        // sideEffect of a Tinder transition.
        if (effect == null) return
        // postValue may be called off the main thread. Values posted before the main thread reads
        // them collapse to the latest one. Effects are posted in the order of their transitions.
        _effect.postValue(SingleEvent(Pair(type, effect)))
    }

    /**
     * Sends an event to the state machine and emits a transition
     */
    fun emitTransition(event: FirmwareEvent) {
        // The event is applied later on a Default thread. The caller never waits for the
        // transition or its listeners, and the state may not have changed yet when this returns.
        coroutineScope.launch {
            // The returned transition is ignored. An event with no handler in the current state
            // leaves the state as it was.
            machine.transition(event)
        }
    }

    /**
     * Replacing the item while Downloading does not affect the running download, which captured
     * the item on entry.
     */
    fun setComponent(evtalixFirmwareItem: EvtalixFirmwareItem?) {
        component = evtalixFirmwareItem
    }

    /**
     * State represents an individual steady state of the system
     */
    sealed class FirmwareState {
        object Start : FirmwareState()

        object Downloading : FirmwareState()

        object Downloaded : FirmwareState()

        object Installing : FirmwareState()

        object Installed : FirmwareState()

        object DownloadFailed : FirmwareState()

        object InstallFailed : FirmwareState()
    }

    /**
     * Events represent individual action received by the system
     * That trigger state transitions
     */
    sealed class FirmwareEvent {
        object ToStart : FirmwareEvent()

        /**
         * Its meaning depends on the state: it starts a download from Start or DownloadFailed and
         * an install from Downloaded or InstallFailed.
         */
        object ToActionButtonPressed : FirmwareEvent()

        /**
         * Emitted here by the download and install coroutines and by the progress collector to
         * report success.
         */
        object ToCompleted : FirmwareEvent()

        /**
         * Emitted by the same sources as ToCompleted to report failure. It is handled only in
         * Downloading and Installing.
         */
        object ToFailed : FirmwareEvent()
    }

    /**
     * Side effects represent the effect of a state that is sent to the UI
     */
    sealed class FirmwareEffect {
        /**
         * Posted from Start's onEnter rather than from a transition.
         */
        object ClearUI: FirmwareEffect()

        object ShowDownloading : FirmwareEffect()

        object ShowDownloaded : FirmwareEffect()

        object ShowInstalling : FirmwareEffect()

        object ShowInstalled : FirmwareEffect()

        object ShowDownloadFailed : FirmwareEffect()

        object ShowInstallFailed : FirmwareEffect()
    }
}
