// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.aircraft.waypoint3

import com.dji.wpmzsdk.manager.kmzWaylineIds
import com.dji.wpmzsdk.manager.kmzWaypointCounts
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.standin.StandInAircraft
import dji.v5.manager.aircraft.waypoint3.model.BreakPointInfo
import dji.v5.manager.aircraft.waypoint3.model.WaylineExecutingInfo
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionExecuteState
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionExecuteState.*
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Runs wayline missions on the stand-in aircraft. A pushed KMZ becomes the aircraft's mission, named
 * after its file (without the extension); started, it flies its waylines waypoint by waypoint as the
 * aircraft advances (see [advance]) until FINISHED. Listeners are told on the caller's thread.
 */
class WaypointMissionManager private constructor() {
    private val stateListeners = CopyOnWriteArrayList<WaypointMissionExecuteStateListener>()
    private val infoListeners = CopyOnWriteArrayList<WaylineExecutingInfoListener>()

    /** The aircraft's copy of the last KMZ pushed to it. */
    @Volatile internal var mission: File? = null
        private set
    @Volatile internal var state = IDLE
        private set(value) {
            field = value
            stateListeners.forEach { it.onMissionStateUpdate(value) }
        }
    private var waypointCounts = emptyMap<Int, Int>()
    private var waylines = emptyList<Int>()
    private var wayline = 0
    private var waypoint = 0
    private var breakPoint: BreakPointInfo? = null

    fun pushKMZFileToAircraft(path: String, callback: CommonCallbacks.CompletionCallbackWithProgress<Double>) {
        StandInAircraft.unplugged()?.let { return callback.onFailure(it) }
        val file = File(path)
        val counts = runCatching { kmzWaypointCounts(path) }.getOrDefault(emptyMap())
        if (counts.isEmpty()) return callback.onFailure(IDJIError.of("KMZ_INVALID", "No wayline KMZ at $path"))
        state = UPLOADING
        // Progress comes as three fixed steps before the copy is made, not as measured upload
        // progress.
        listOf(0.0, 0.5, 1.0).forEach { callback.onProgressUpdate(it) }
        synchronized(this) {
            // The KMZ is copied under the JVM temp directory rather than uploaded to an aircraft,
            // and a later push of a file with the same name overwrites it.
            mission = file.copyTo(File(System.getProperty("java.io.tmpdir"), "dji-standin/missions/${file.name}"), overwrite = true)
            waypointCounts = counts
            breakPoint = null
        }
        state = READY
        callback.onSuccess()
    }

    fun getAvailableWaylineIDs(path: String): List<Int> = runCatching { kmzWaylineIds(path) }.getOrDefault(emptyList())

    fun startMission(missionId: String, waylineIds: List<Int>, callback: CommonCallbacks.CompletionCallback) {
        val ids = waylineIds.filter { it in waypointCounts }
        if (!holds(missionId, callback)) return
        if (ids.isEmpty()) return callback.onFailure(IDJIError.of("WAYLINE_ID_NOT_EXIST", "No such wayline: $waylineIds"))
        fly(ids, ids.first(), 0, callback)
    }

    /** Resumes a mission from [breakPoint]: the wayline it names and on, from its waypoint. */
    fun startMission(missionId: String, breakPoint: BreakPointInfo, callback: CommonCallbacks.CompletionCallback) {
        if (!holds(missionId, callback)) return
        val ids = waypointCounts.keys.sorted().filter { it >= breakPoint.waylineID }
        if (breakPoint.waylineID !in ids) return callback.onFailure(IDJIError.of("WAYLINE_ID_NOT_EXIST", "No such wayline: ${breakPoint.waylineID}"))
        fly(ids, breakPoint.waylineID, breakPoint.waypointID, callback)
    }

    fun pauseMission(callback: CommonCallbacks.CompletionCallback) {
        if (state != EXECUTING) return callback.onFailure(IDJIError.of("NOT_EXECUTING", "No mission is flying"))
        // segmentProgress is always 0.0 here, whereas the SDK reports how far along the leg the
        // aircraft has flown.
        breakPoint = BreakPointInfo(wayline, waypoint, 0.0)
        state = INTERRUPTED
        callback.onSuccess()
    }

    fun resumeMission(callback: CommonCallbacks.CompletionCallback) {
        if (state != INTERRUPTED) return callback.onFailure(IDJIError.of("NOT_PAUSED", "No mission is paused"))
        state = EXECUTING
        callback.onSuccess()
    }

    fun stopMission(missionId: String, callback: CommonCallbacks.CompletionCallback) {
        if (!holds(missionId, callback)) return
        if (state == EXECUTING || state == INTERRUPTED) breakPoint = BreakPointInfo(wayline, waypoint, 0.0)
        state = READY
        callback.onSuccess()
    }

    /** Answers where the flying mission is, or where it was stopped or paused; null when neither (or finished). */
    fun queryBreakPointInfoFromAircraft(missionId: String, callback: CommonCallbacks.CompletionCallbackWithParam<BreakPointInfo?>) {
        if (holds(missionId, null)) callback.onSuccess(if (state == EXECUTING) BreakPointInfo(wayline, waypoint, 0.0) else breakPoint)
        else callback.onFailure(IDJIError.of("MISSION_ID_NOT_EXIST", "The aircraft holds no mission $missionId"))
    }

    fun addWaypointMissionExecuteStateListener(listener: WaypointMissionExecuteStateListener) {
        stateListeners += listener
        listener.onMissionStateUpdate(state)
    }

    fun addWaylineExecutingInfoListener(listener: WaylineExecutingInfoListener) {
        infoListeners += listener
    }

    fun clearAllWaypointMissionExecuteStateListener() = stateListeners.clear()

    fun clearAllWaylineExecutingInfoListener() = infoListeners.clear()

    /** No waypoint action listeners are kept. */
    fun clearAllWaypointActionListener() {}

    /** The flying aircraft reaches its next waypoint; past the last one of its last wayline the mission is FINISHED. */
    internal fun advance() {
        // The mission moves on only when this is called, not with any real flight as in the SDK.
        if (state != EXECUTING) return
        waypoint++
        if (waypoint >= (waypointCounts[wayline] ?: 0)) {
            val next = waylines.indexOf(wayline) + 1
            if (next >= waylines.size) {
                breakPoint = null
                state = FINISHED
                return
            }
            wayline = waylines[next]
            waypoint = 0
        }
        tellPosition()
    }

    private fun holds(missionId: String, callback: CommonCallbacks.CompletionCallback?): Boolean {
        if (mission?.nameWithoutExtension == missionId) return true
        callback?.onFailure(IDJIError.of("MISSION_ID_NOT_EXIST", "The aircraft holds no mission $missionId"))
        return false
    }

    private fun fly(ids: List<Int>, fromWayline: Int, fromWaypoint: Int, callback: CommonCallbacks.CompletionCallback) {
        if (state != READY) return callback.onFailure(IDJIError.of("NOT_READY", "The mission is $state"))
        waylines = ids
        wayline = fromWayline
        waypoint = fromWaypoint
        callback.onSuccess()
        state = EXECUTING
        tellPosition()
    }

    private fun tellPosition() {
        val info = WaylineExecutingInfo(wayline, waypoint)
        infoListeners.forEach { it.onWaylineExecutingInfoUpdate(info) }
    }

    companion object {
        @Volatile private var instance = WaypointMissionManager()

        @JvmStatic
        fun getInstance() = instance

        /** Starts afresh, as a newly connected aircraft (see StandInAircraft.reset). */
        internal fun reset() {
            instance = WaypointMissionManager()
        }
    }
}
