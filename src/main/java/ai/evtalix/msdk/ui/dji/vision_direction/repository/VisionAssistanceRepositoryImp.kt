/*
 * Keeps the drone's vision assistance state and the user's chosen vision direction in step with
 * the camera manager and shared preferences. The camera manager's assistance flow is combined with
 * a locally held saved direction into one eagerly shared state, where a saved direction takes
 * precedence over the camera's own selection. On construction, two coroutines restore the
 * minimized-stream flag and the stored direction, and the direction is sent to the camera before
 * it is published. Direction requests follow a lock rule: a locked direction blocks every other
 * direction until the same one is pressed again, which unlocks it.
 */
package ai.evtalix.msdk.ui.dji.vision_direction.repository

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.util.ext.createToast
import ai.evtalix.aircontrol2.util.prefs.SharedPreferencesHelper
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.msdk.models.VisionAssistanceState
import ai.evtalix.msdk.models.VisionSelectedDirection
import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionAction
import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionAssistanceData
import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionStatus
import ai.evtalix.msdk.ui.widgets.dji.vision_direction.VisionStatusHelper
import android.content.Context
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class VisionAssistanceRepositoryImp(
    private val context: Context,
    private val djiManager: DJIManager,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val gson: Gson
) : VisionAssistanceRepository {
    /**
     * SupervisorJob keeps one failing coroutine, such as a restore in init, from cancelling the
     * other or the shared visionAssistance flow.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Null until a direction is restored or saved. While null, the combined state falls back to
     * the camera's reported selection, marked unlocked.
     */
    private val savedDirection = MutableStateFlow<VisionSelectedDirection?>(null)

    /**
     * Starts true, the same as the preference default, so the UI shows expanded until the stored
     * value arrives.
     */
    private val _minimizedStreamExpanded = MutableStateFlow(true)
    override val minimizedStreamExpanded: StateFlow<Boolean> = _minimizedStreamExpanded

    override val visionAssistance: StateFlow<VisionAssistanceState> =
        djiManager.cameraManager.visionAssistance
            .combine(
                savedDirection
            ) { assistance, direction ->
                val visionStatus = if (VisionStatusHelper.isSupported()) {
                    // The enabled flag is only reported when the hardware supports vision
                    // assistance. Otherwise it is Unavailable, whatever assistance.enabled says.
                    VisionStatus.Available(assistance.enabled)
                } else {
                    VisionStatus.Unavailable
                }
                VisionAssistanceState(
                    visionStatus,
                    assistance.directionRange,
                    direction ?: VisionSelectedDirection(
                        assistance.selected,
                        false
                    ),
                )
            }.stateIn(
                scope = coroutineScope,
                started = SharingStarted.Eagerly,
                initialValue = VisionAssistanceState()
            )


    init {
        coroutineScope.launch {
            _minimizedStreamExpanded.emit(getMinimizedStreamExpanded())
        }

        // The stored direction is published only if the camera accepts it, so the state never
        // shows a direction the aircraft rejected. If nothing is stored, the default
        // VisionSelectedDirection() is sent.
        coroutineScope.launch {
            val visionDirection = getVisionDirection()

            val success = djiManager.cameraManager.setVisionDirection(visionDirection.direction)
            if (success) {
                savedDirection.emit(visionDirection)
            }
        }
    }

    override suspend fun updateMinimizedStreamExpanded(expanded: Boolean) {
        // The preference is written before the flow changes, so a restart reads the value the UI
        // last showed.
        sharedPreferencesHelper.saveBoolean(MINIMIZED_STREAM_EXPANDED_KEY, expanded)
        _minimizedStreamExpanded.value = expanded
    }

    private suspend fun getMinimizedStreamExpanded(): Boolean {
        return sharedPreferencesHelper.getBoolean(MINIMIZED_STREAM_EXPANDED_KEY, true)
    }

    override suspend fun enableVisionAssistance(enable: Boolean) {
        djiManager.cameraManager.enableVisionAssistance(enable)
    }

    override suspend fun setVisionAssistanceDirection(visionAssistanceData: VisionAssistanceData?) {
        val visionAssistanceState = visionAssistance.value
        val visionStatus = visionAssistanceState.selected

        // If currently locked and the direction is different, ignore the request
        if (visionStatus.locked && visionStatus.direction != visionAssistanceData?.direction) {
            return
        }

        // If pressing on the selected direction while locked, unlock and hide the lock icon
        if (visionAssistanceData?.direction == visionStatus.direction && visionStatus.locked) {
            // Unlocking only rewrites the saved flag. The camera is not called because the
            // direction stays the same.
            saveVisionDirection(
                VisionSelectedDirection(
                    direction = visionStatus.direction,
                    locked = false
                )
            )
            return
        }

        // If the action is to select and lock and the new direction is not locked
        if (visionAssistanceData?.action == VisionAction.SELECT_AND_LOCK) {
            // Reached only when unlocked, because both locked cases have returned above. The toast
            // and the locked state happen only if the camera accepts the direction.
            val result = djiManager.cameraManager.setVisionDirection(visionAssistanceData.direction)
            if (result) {
                val toastMessage =
                    context.getString(R.string.locked_tap_arrow_again_to_unlock)

                context.createToast(toastMessage)

                saveVisionDirection(
                    VisionSelectedDirection(
                        direction = visionAssistanceData.direction,
                        locked = true
                    )
                )
            }
            return
        }

        // If the new direction is already selected, do nothing, only happens if the direction is not locked
        if (visionStatus.direction == visionAssistanceData?.direction) {
            // Skips a redundant camera call when the same unlocked direction is tapped again.
            return
        }

        // Set the new direction and update saved direction
        val result =
            visionAssistanceData?.direction?.let { directionToSet ->
                djiManager.cameraManager.setVisionDirection(directionToSet)
            } ?: return
        // A null request or null direction has already returned, so the camera is not touched for
        // it.
        if (result) {
            val direction = visionAssistanceData?.direction ?: return
            saveVisionDirection(VisionSelectedDirection(direction = direction, locked = false))
        }

    }

    private suspend fun saveVisionDirection(direction: VisionSelectedDirection) {
        // Stored as JSON, which getVisionDirection parses back into the same type.
        sharedPreferencesHelper.putString(VISION_DIRECTION_KEY, gson.toJson(direction))
        savedDirection.emit(direction)
    }

    private suspend fun getVisionDirection() : VisionSelectedDirection {
        val json = sharedPreferencesHelper.getString(VISION_DIRECTION_KEY, null)
            ?: return VisionSelectedDirection()
        return gson.fromJson(json, VisionSelectedDirection::class.java)
    }

    companion object {
        private const val TAG = "VisionAssistanceRepository"
        private const val VISION_DIRECTION_KEY = "vision_assistance_direction_v1"
        private const val MINIMIZED_STREAM_EXPANDED_KEY = "minimized_stream_expanded"
    }
}
