// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.aircraft.perception

import dji.v5.common.callback.CommonCallbacks
import dji.v5.manager.aircraft.perception.data.ObstacleAvoidanceType
import dji.v5.manager.aircraft.perception.data.PerceptionDirection
import dji.v5.manager.aircraft.perception.data.PerceptionDirection.DOWNWARD
import dji.v5.manager.aircraft.perception.data.PerceptionDirection.HORIZONTAL
import dji.v5.manager.aircraft.perception.data.PerceptionDirection.UPWARD
import dji.v5.manager.aircraft.perception.data.PerceptionInfo
import dji.v5.manager.aircraft.perception.listener.PerceptionInformationListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The aircraft's obstacle sensing settings. A listener is told the settings when added and again
 * after each change.
 */
class PerceptionManager private constructor() {
    private val listeners = CopyOnWriteArrayList<PerceptionInformationListener>()
    private var type = ObstacleAvoidanceType.BRAKE
    private var visionPositioning = true
    /**
     * Each new instance starts from these fixed values, whereas the SDK reports the connected
     * aircraft's own settings.
     */
    private val enabled = mutableMapOf(HORIZONTAL to true, UPWARD to true, DOWNWARD to true)
    private val warning = mutableMapOf(HORIZONTAL to 12.0, UPWARD to 3.0, DOWNWARD to 3.0)
    private val braking = mutableMapOf(HORIZONTAL to 5.0, UPWARD to 1.0, DOWNWARD to 1.0)

    fun addPerceptionInformationListener(listener: PerceptionInformationListener) {
        listeners += listener
        listener.onUpdate(info())
    }

    fun removePerceptionInformationListener(listener: PerceptionInformationListener) {
        listeners -= listener
    }

    fun getObstacleAvoidanceType(callback: CommonCallbacks.CompletionCallbackWithParam<ObstacleAvoidanceType>) = callback.onSuccess(type)

    fun setObstacleAvoidanceType(type: ObstacleAvoidanceType, callback: CommonCallbacks.CompletionCallback) =
        change(callback) { this.type = type }

    fun setObstacleAvoidanceEnabled(enabled: Boolean, direction: PerceptionDirection, callback: CommonCallbacks.CompletionCallback) =
        change(callback) { this.enabled[direction] = enabled }

    fun setObstacleAvoidanceWarningDistance(distance: Double, direction: PerceptionDirection, callback: CommonCallbacks.CompletionCallback) =
        change(callback) { warning[direction] = distance }

    fun setObstacleAvoidanceBrakingDistance(distance: Double, direction: PerceptionDirection, callback: CommonCallbacks.CompletionCallback) =
        change(callback) { braking[direction] = distance }

    fun getVisionPositioningEnabled(callback: CommonCallbacks.CompletionCallbackWithParam<Boolean>) = callback.onSuccess(visionPositioning)

    fun setVisionPositioningEnabled(enabled: Boolean, callback: CommonCallbacks.CompletionCallback) =
        change(callback) { visionPositioning = enabled }

    /**
     * Every change succeeds at once on the caller's thread and reaches no aircraft, whereas the
     * SDK sends the setting to the connected aircraft and answers when it replies.
     */
    private fun change(callback: CommonCallbacks.CompletionCallback, set: () -> Unit) {
        val info = synchronized(this) { set(); info() }
        callback.onSuccess()
        listeners.forEach { it.onUpdate(info) }
    }

    private fun info() = synchronized(this) {
        PerceptionInfo(
            warning[HORIZONTAL]!!, warning[UPWARD]!!, warning[DOWNWARD]!!,
            braking[HORIZONTAL]!!, braking[UPWARD]!!, braking[DOWNWARD]!!,
            enabled[HORIZONTAL]!!, enabled[UPWARD]!!, enabled[DOWNWARD]!!
        )
    }

    companion object {
        @Volatile private var instance = PerceptionManager()

        @JvmStatic
        fun getInstance() = instance

        /** Starts afresh, as a newly connected aircraft (see StandInAircraft.reset). */
        internal fun reset() {
            instance = PerceptionManager()
        }
    }
}
