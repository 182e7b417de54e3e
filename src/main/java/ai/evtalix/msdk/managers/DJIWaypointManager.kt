/*
 * Wraps the DJI waypoint mission manager singleton and turns its callback API into suspend
 * functions that return null on success or a DroneError on failure. uploadMission pushes a KMZ
 * file and records its path only on success. The start calls, breakpoint query and stop then pass
 * the SDK a name derived from that path. Stopping, or the SDK reporting FINISHED or
 * RETURN_TO_START_POINT, clears the path again. initListeners registers listeners that feed the
 * execution state and current wayline/waypoint StateFlows, and upload progress has its own flow.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.util.DroneError
import ai.evtalix.aircontrol2.util.FileUtils
import ai.evtalix.msdk.models.flight_plan.progress.FlightPlanExecutionState
import android.content.Context
import android.net.Uri
import android.util.Log
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.aircraft.waypoint3.WaylineExecutingInfoListener
import dji.v5.manager.aircraft.waypoint3.WaypointMissionManager
import dji.v5.manager.aircraft.waypoint3.model.BreakPointInfo
import dji.v5.manager.aircraft.waypoint3.model.WaylineExecutingInfo
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionExecuteState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class DJIWaypointManager(private val context: Context) {

    companion object {

        private const val TAG = "DJIWaypointManager"
    }

    /**
     * An empty string means no mission is recorded. startMission and getAvailableWaylineIds check
     * for this before calling the SDK.
     */
    private var missionFilePath: String = ""

    /**
     * Holds (wayline ID, waypoint index). (-1, -1) means no executing info since the last upload.
     * A null SDK update yields (0, 0) instead, so the two cases stay distinct.
     */
    private val _currentWaypointInfo = MutableStateFlow(Pair(-1, -1))
    val currentWaypointInfo = _currentWaypointInfo.asStateFlow()
    /**
     * Stays UNKNOWN until the execute-state listener reports. uploadMission checks it against
     * READY to decide whether to wait.
     */
    private val _executionState = MutableStateFlow(FlightPlanExecutionState.UNKNOWN)
    val executionState = _executionState.asStateFlow()

    /**
     * Reset to 0.0 when each upload begins. A null progress report is also stored as 0.0.
     */
    private val _uploadProgress = MutableStateFlow(0.0)
    val uploadProgress = _uploadProgress.asStateFlow()

    /**
     * Pause the mission
     */
    suspend fun pauseMission(): DroneError? {
        // Every callback bridge here checks isActive before resuming, so a cancelled caller is
        // never resumed. SDK failures become a DroneError with the text "code: description".
        return suspendCancellableCoroutine { continuation ->
            WaypointMissionManager.getInstance().pauseMission(
                object : CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }

                    override fun onFailure(error: IDJIError) {
                        Log.d(TAG, "pauseMission onFailure: $error")
                        if (continuation.isActive) {
                            continuation.resume(DroneError("${error.errorCode()}: ${error.description()}"))
                        }
                    }

                }
            )
        }
    }

    /**
     * Both a successful query that returns null and a failed query resolve to null, so callers
     * cannot tell them apart. Failures appear only in the log.
     */
    suspend fun getBreakPoint(): BreakPointInfo? {
        return suspendCancellableCoroutine { continuation ->
            WaypointMissionManager.getInstance()
                .queryBreakPointInfoFromAircraft( getMissionFileName(), object:
                    CommonCallbacks.CompletionCallbackWithParam<BreakPointInfo?> {
                    override fun onSuccess(info: BreakPointInfo?) {
                        if (continuation.isActive) {
                            continuation.resume(info)
                        }
                    }

                    override fun onFailure(error: IDJIError) {
                        Log.e(TAG, "queryBreakPoint failed: $error")
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }

                })
        }
    }

    /**
     * Converts the stored path to a Uri and lets FileUtils.getKmzName pick the identifier that the
     * SDK calls receive.
     */
    private fun getMissionFileName(): String {
        return FileUtils.getKmzName(Uri.parse(missionFilePath))
    }

    /**
     * Resumes execution from the given breakpoint. If no upload is recorded, it returns a fixed
     * English error without contacting the SDK.
     */
    suspend fun startMission(breakPointInfo: BreakPointInfo): DroneError? {

        if (missionFilePath.isEmpty()) {
            return DroneError("Cannot start mission. No mission uploaded")
        }
        return suspendCancellableCoroutine { continuation ->
            WaypointMissionManager.getInstance()
                .startMission(getMissionFileName(), breakPointInfo, object: CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }

                    override fun onFailure(error: IDJIError) {
                        Log.d(TAG, "startMission onFailure: $error")
                        if (continuation.isActive) {
                            continuation.resume(DroneError("${error.errorCode()}: ${error.description()}"))
                        }
                    }

                })
        }
    }

    /**
     * Starts only the listed waylines. It uses the same guard, but the error text comes from
     * string resources.
     */
    suspend fun startMission(waylineIdList: List<Int>): DroneError? {

        if (missionFilePath.isEmpty()) {
            val msg = context.getString(R.string.cannot_start_mission_no_mission_uploaded)
            return DroneError(msg)
        }
        return suspendCancellableCoroutine { continuation ->

            WaypointMissionManager.getInstance()
                .startMission(getMissionFileName(), waylineIdList, object: CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }

                    override fun onFailure(error: IDJIError) {
                        Log.d(TAG, "startMission onFailure: $error")
                        if (continuation.isActive) {
                            continuation.resume(DroneError("${error.errorCode()}: ${error.description()}"))
                        }
                    }

                })
        }
    }

    // Info/Helper functions
    fun getAvailableWaylineIds(): List<Int> {
        if (missionFilePath.isEmpty()) {
            return emptyList()
        }
        // Unlike the other calls, this passes the full stored path rather than the derived mission
        // name.
        return WaypointMissionManager.getInstance().getAvailableWaylineIDs(missionFilePath)
    }


    /**
     * There is no empty-path guard here, so the SDK is called even when no mission is recorded.
     */
    suspend fun stopMission(): DroneError? {
        return suspendCancellableCoroutine { continuation ->
            WaypointMissionManager.getInstance().stopMission(getMissionFileName(), object : CommonCallbacks.CompletionCallback {
                override fun onSuccess() {
                    // Once the path is cleared, both startMission overloads return an error until
                    // another upload succeeds.
                    missionFilePath = ""
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }

                override fun onFailure(error: IDJIError) {
                    Log.d(TAG, "stopMission onFailure: $error")
                    if (continuation.isActive) {
                        // This error code is treated as success and also clears the path, so
                        // stopping twice does not surface an error.
                        if (error.errorCode() == "MISSION_ID_NOT_EXIST") {
                            // mission already stopped
                            missionFilePath = ""
                            continuation.resume(null)
                        } else {
                            continuation.resume(DroneError("${error.errorCode()}: ${error.description()}"))
                        }
                    }
                }

            })
        }
    }
    /**
     * Clearing all three listener kinds first keeps repeated calls from stacking duplicate
     * listeners. Action listeners are cleared but none are added back.
     */
    fun initListeners() {
        WaypointMissionManager.getInstance().clearAllWaypointMissionExecuteStateListener()
        WaypointMissionManager.getInstance().clearAllWaylineExecutingInfoListener()
        WaypointMissionManager.getInstance().clearAllWaypointActionListener()
        setupListeners()
    }

    /**
     * Blocks the calling thread until pauseMission's callback resumes, for callers outside a
     * coroutine.
     */
    fun pauseMissionBlocking(): DroneError? {
        return runBlocking {
            return@runBlocking pauseMission()
        }
    }

    suspend fun uploadMission(missionFilePath: String): DroneError? {
        // Progress and waypoint flows are reset before the optional delay, so observers see the
        // reset immediately.
        _uploadProgress.value = 0.0
        // The new mission has no executing info yet: the last mission's final waypoint is not its own.
        _currentWaypointInfo.value = Pair(-1, -1)
        // When the last reported state is anything other than READY, the upload waits 2000 ms
        // first. The state is not checked again after the wait.
        if (_executionState.value != FlightPlanExecutionState.READY) {
            delay(2000)
        }
        return suspendCancellableCoroutine { continuation ->
            WaypointMissionManager.getInstance().pushKMZFileToAircraft(
                missionFilePath,
                object: CommonCallbacks.CompletionCallbackWithProgress<Double> {
                    override fun onProgressUpdate(progress: Double?) {
                        _uploadProgress.value = progress ?: 0.0
                    }

                    override fun onSuccess() {
                        // This is qualified with this@ because the parameter shadows the property.
                        // A failed upload leaves any earlier path in place.
                        this@DJIWaypointManager.missionFilePath = missionFilePath
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }

                    override fun onFailure(error: IDJIError) {
                        Log.d(TAG, "uploadMission onFailure: $error")
                        if (continuation.isActive) {
                            continuation.resume(DroneError("${error.errorCode()}: ${error.description()}"))
                        }
                    }

                })

        }

    }

    /**
     * Resumes a paused mission. No mission path is involved, so it has no upload guard.
     */
    suspend fun resumeMission(): DroneError? {
        return suspendCancellableCoroutine { continuation ->

            WaypointMissionManager.getInstance().resumeMission(object: CommonCallbacks.CompletionCallback {
                override fun onSuccess() {
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }

                override fun onFailure(error: IDJIError) {
                    Log.d(TAG, "resumeMission onFailure: $error")
                    if (continuation.isActive) {
                        continuation.resume(DroneError("${error.errorCode()}: ${error.description()}"))
                    }
                }

            })
        }
    }

    /**
     * Blocks the calling thread until stopMission resolves. On success it clears the stored path,
     * just like the suspend version.
     */
    fun stopMissionBlocking(): DroneError? {
        return runBlocking {
            return@runBlocking stopMission()
        }
    }

    private fun setupListeners() {
        WaypointMissionManager.getInstance().addWaypointMissionExecuteStateListener { state ->

            Log.d(TAG, "Waypoint Mission Execute State: ${state?.name}")
            // Every SDK state, null included, is mapped through fromDji before being published.
            _executionState.value = FlightPlanExecutionState.fromDji(state)
            // Clearing the path here makes getAvailableWaylineIds return an empty list, and makes
            // both startMission overloads return an error until the next successful upload.
            if (state == WaypointMissionExecuteState.FINISHED ||
                state == WaypointMissionExecuteState.RETURN_TO_START_POINT
            ) {
                // Remove reference to mission file when the mission finishes or returns to the start point
                missionFilePath = ""
            }

        }
        WaypointMissionManager.getInstance().addWaylineExecutingInfoListener(object :
            WaylineExecutingInfoListener {
            override fun onWaylineExecutingInfoUpdate(info: WaylineExecutingInfo?) {
                // A null info object maps to wayline 0 and waypoint 0 rather than keeping the
                // previous value.
                val waylineId = info?.waylineID ?: 0
                val waypointIndex = info?.currentWaypointIndex ?: 0
                _currentWaypointInfo.value = Pair(waylineId, waypointIndex)

            }

            // Interrupt reasons are only logged. They do not change executionState or
            // currentWaypointInfo.
            override fun onWaylineExecutingInterruptReasonUpdate(error: IDJIError?) {
                Log.d(TAG, "onWaylineExecutingInterruptReasonUpdate: $error")
            }

        })
    }


}
