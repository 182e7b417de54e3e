/*
 * Holds the pilot view's fullscreen mode, the vision positioning flag, the grid overlay mode and a
 * maximized flag as state flows, and changes them on request from custom buttons or direct calls.
 * Fullscreen changes run under a mutex, are saved to shared preferences and only then emitted.
 * Vision positioning is read from and written to the DJI PerceptionManager, with its callbacks
 * bridged into suspend functions. Grid mode is written to preferences and reaches its flow only
 * when the preference listener fires for its key. Startup loads vision positioning and the saved
 * fullscreen mode on the IO dispatcher, so those flows briefly hold defaults.
 */
package ai.evtalix.msdk.services.application

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.util.DroneError
import ai.evtalix.aircontrol2.util.prefs.SharedPreferencesHelper
import ai.evtalix.msdk.features.dji_settings.model.CustomButtonAction
import ai.evtalix.msdk.managers.interfaces.CustomActionListener
import ai.evtalix.msdk.ui.dji.compact_hsi.model.PilotFullscreenMode
import ai.evtalix.msdk.ui.dji.compact_hsi.model.PilotFullscreenMode.COMPACT
import ai.evtalix.msdk.ui.dji.compact_hsi.model.PilotFullscreenMode.EXPANDED
import ai.evtalix.msdk.ui.dji.compact_hsi.model.PilotFullscreenMode.MINIMIZED
import ai.evtalix.msdk.ui.dji.compact_hsi.model.PilotFullscreenState
import ai.evtalix.msdk.ui.dji.grid.GridOverlayWidget
import ai.evtalix.msdk.utils.LogHelper
import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.aircraft.perception.PerceptionManager
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DJIApplicationActionsServiceImp(
    internal val context: Context,
    private val coroutineScope: CoroutineScope,
    private val sharedPrefsHelper: SharedPreferencesHelper
) : DJIApplicationActionsService, CustomActionListener,
    SharedPreferences.OnSharedPreferenceChangeListener {

    companion object {
        private const val TAG = "ApplicationServiceImp"
        private const val GRID_MODE_KEY = "grid_mode"
    }

    /**
     * Holds a default PilotFullscreenState until the init coroutine replaces it with the saved
     * mode, whose previous is null.
     */
    private val _pilotFullscreenState = MutableStateFlow(PilotFullscreenState())
    override val pilotFullscreenState: StateFlow<PilotFullscreenState> = _pilotFullscreenState
    /**
     * Makes the read, compute, save and emit of a fullscreen change one step, so two concurrent
     * toggles cannot both start from the same last state.
     */
    private val fullscreenMutex = Mutex()

    private val _visionPositioningEnabled = MutableStateFlow(false)
    override val visionPositioningEnabled: StateFlow<Boolean> = _visionPositioningEnabled

    private val _isPilotMaximized = MutableStateFlow(true)
    override val isPilotMaximized: StateFlow<Boolean> = _isPilotMaximized

    /**
     * Read synchronously at construction, defaulting to None; valueOf throws if the stored name is
     * not a Mode constant.
     */
    private val _grid =
        MutableStateFlow(GridOverlayWidget.Mode.valueOf(getGridMode(GridOverlayWidget.Mode.None.name)))
    override val grid: StateFlow<GridOverlayWidget.Mode> = _grid

    init {
        // Without this registration, setGridMode would save the value but the grid flow would
        // never change.
        sharedPrefsHelper.addListener(this)
        coroutineScope.launch(Dispatchers.IO) {
            _visionPositioningEnabled.emit(getVisionPositioningEnabled())
        }
        coroutineScope.launch(Dispatchers.IO) {
            val mode = getFullscreenMode()
            _pilotFullscreenState.emit(PilotFullscreenState(previous = null, current = mode))
        }
    }

    /**
     * EXPANDED and COMPACT both go to MINIMIZED and remember where they came from; MINIMIZED
     * restores that remembered mode. Example: (null, EXPANDED) gives (EXPANDED, MINIMIZED), then
     * toggling again gives (MINIMIZED, EXPANDED). A null previous while MINIMIZED, as right after
     * startup, restores EXPANDED.
     */
    override suspend fun toggleFullscreen(): DroneError? {

        fullscreenMutex.withLock {
        val lastState = pilotFullscreenState.value

        //next state is determined by last state
        val nextState = when (lastState.current) {
            //if was EXPANDED, next is MINIMIZED
            EXPANDED -> PilotFullscreenState(
                previous = lastState.current,
                current = MINIMIZED
            )

            //if was COMPACT, next is MINIMIZED
            COMPACT -> PilotFullscreenState(
                previous = lastState.current,
                current = MINIMIZED
            )

            //if was MINIMIZED, next is previous state
            MINIMIZED -> PilotFullscreenState(
                previous = lastState.current,
                current = lastState.previous ?: EXPANDED
            )
        }

        //update next state and save
        updateFullScreenState(nextState)
        }

        //no error
        return null
    }

    /**
     * When the mode is unchanged, the old previous is kept, so setting MINIMIZED on (COMPACT,
     * MINIMIZED) leaves COMPACT as the mode a later toggle restores, instead of MINIMIZED.
     */
    override suspend fun setFullscreenState(mode: PilotFullscreenMode) {
        fullscreenMutex.withLock {
            val lastState = pilotFullscreenState.value
            updateFullScreenState(PilotFullscreenState(
                previous = if (lastState.current == mode) lastState.previous else lastState.current,
                current = mode
            ))
        }
    }

    /**
     * Saving comes before emitting, so any state an observer sees has already been persisted.
     */
    private suspend fun updateFullScreenState(nextState: PilotFullscreenState){
        //save new state
        saveFullscreenMode(nextState.current)
        _pilotFullscreenState.emit(nextState)
    }

    private suspend fun saveFullscreenMode(state: PilotFullscreenMode) {
        sharedPrefsHelper.putString("pilot_fullscreen_state", state.name)
    }

    /**
     * A stored name that is not a PilotFullscreenMode constant makes valueOf throw.
     */
    private suspend fun getFullscreenMode(): PilotFullscreenMode {
        val stateName = sharedPrefsHelper.getString("pilot_fullscreen_state", "EXPANDED")
        return if (stateName == null) EXPANDED
        else PilotFullscreenMode.valueOf(stateName)
    }


    /**
     * Reads the current value from the aircraft, not from the flow. A failed read counts as false,
     * so the toggle then tries to enable. The flow changes only on success. The toast runs on the
     * main thread, and a failure returns a DroneError carrying the same message.
     */
    override suspend fun toggleVisionPositioning(): DroneError? {
        val isEnabled = getVisionPositioningEnabled()
        val nextState = isEnabled.not()

        val success = setVisionPositioningEnabled(nextState)
        if (success)
            _visionPositioningEnabled.emit(nextState)

        val messageId = if (success)
            (if (nextState) R.string.vision_positioning_enabled
            else R.string.vision_positioning_disabled)
        else
            (if (nextState) R.string.vision_positioning_enabled_failure
            else R.string.vision_positioning_disabled_failure)

        val message = context.getString(messageId)
        withContext(Dispatchers.Main) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
        return if (success)
            null
        else
            DroneError(message)
    }

    /**
     * Runs on IO. Any other action yields a null error and is only logged.
     */
    override fun executeAction(action: CustomButtonAction) {
        coroutineScope.launch(Dispatchers.IO) {
            val error = when (action) {
                CustomButtonAction.FullScreenMode -> {
                    toggleFullscreen()
                }

                CustomButtonAction.EnableDisableVisionPositioning -> {
                    toggleVisionPositioning()
                }

                else -> null
            }
            LogHelper.logAction(action, error)
        }
    }

    /**
     * A null value and a failure both resume with false. The isActive check keeps a late callback
     * from resuming a cancelled continuation.
     */
    private suspend fun getVisionPositioningEnabled(): Boolean =
        suspendCancellableCoroutine { continuation ->
            PerceptionManager.getInstance()
                .getVisionPositioningEnabled(object :
                    CommonCallbacks.CompletionCallbackWithParam<Boolean> {
                    override fun onSuccess(isEnabled: Boolean?) {
                        if (continuation.isActive) {
                            continuation.resume(isEnabled ?: false)
                        }
                    }

                    override fun onFailure(error: IDJIError) {
                        if (continuation.isActive) {
                            continuation.resume(false)
                        }
                    }
                })
        }

    /**
     * Resumes true only from onSuccess, and false on any failure.
     */
    private suspend fun setVisionPositioningEnabled(enabled: Boolean): Boolean =
        suspendCancellableCoroutine { continuation ->
            PerceptionManager.getInstance()
                .setVisionPositioningEnabled(enabled, object : CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        if (continuation.isActive) {
                            continuation.resume(true)
                        }
                    }

                    override fun onFailure(error: IDJIError) {
                        if (continuation.isActive) {
                            continuation.resume(false)
                        }
                    }
                })
        }

    /**
     * Does not touch the grid flow; the new mode arrives through onSharedPreferenceChanged.
     */
    override fun setGridMode(mode: GridOverlayWidget.Mode) {
        sharedPrefsHelper.saveObject(GRID_MODE_KEY, mode.name)
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        // Other keys are ignored. The stored value is read back, so the flow mirrors whatever was
        // persisted under this key.
        if (key == GRID_MODE_KEY) {
            _grid.value = GridOverlayWidget.Mode.valueOf(getGridMode(GridOverlayWidget.Mode.None.name))
        }
    }

    /**
     * Kept in memory only and never saved, so it starts as true on each construction.
     */
    override fun setIsMaximized(value: Boolean) {
        _isPilotMaximized.value = value
    }

    private fun getGridMode(defValue: String) : String {
        return sharedPrefsHelper.getObject(GRID_MODE_KEY, defValue, String::class.java)
    }
}
