// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.aircraft.upgrade

import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.aircraft.upgrade.UpgradeProgressState.*
import dji.v5.manager.aircraft.upgrade.model.ComponentType
import dji.v5.standin.StandInAircraft
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/** One step of a firmware upgrade. */
class UpgradeInfo(val upgradeState: UpgradeProgressState)

/**
 * Upgrades the aircraft or remote controller from a firmware file: once started, the upgrade runs on
 * its own thread through its steps to UPGRADE_SUCCESS, telling each step to the listeners.
 */
class UpgradeManager private constructor() {
    private val listeners = CopyOnWriteArrayList<UpgradeInfoListener>()

    fun addUpgradeInfoListener(listener: UpgradeInfoListener) {
        listeners += listener
    }

    fun removeAllUpgradeInfoListener() = listeners.clear()

    fun startOfflineUpgrade(type: ComponentType, filePath: String, callback: CommonCallbacks.CompletionCallback) {
        StandInAircraft.unplugged()?.let { return callback.onFailure(it) }
        if (!File(filePath).isFile) return callback.onFailure(IDJIError.of("FILE_NOT_FOUND", "No firmware file at $filePath"))
        callback.onSuccess()
        thread(isDaemon = true, name = "firmware-upgrade") {
            STEPS.forEach { state ->
                Thread.sleep(STEP_MS)
                val info = UpgradeInfo(state)
                listeners.forEach { it.onUpdated(info) }
            }
        }
    }

    companion object {
        private const val STEP_MS = 100L
        private val STEPS = listOf(INITIALIZING, TRANSFERRING, TRANSFER_SUCCESS, TRANSFER_END, UPGRADING, UPGRADE_SUCCESS)
        @Volatile private var instance = UpgradeManager()

        @JvmStatic
        fun getInstance() = instance

        /** Starts afresh, as a newly connected aircraft (see StandInAircraft.reset). */
        internal fun reset() {
            instance = UpgradeManager()
        }
    }
}
