// Stand-in for the maker's AirMesh SDK client (ai.evtalix.airmesh_sdk_android, not served): it keeps the
// broadcast's drone serial and pilot, and records the telemetry it is sent instead of meshing it out.
package ai.evtalix.airmesh_sdk_android.managers.airmesh

import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList

object AirMeshManager {
    /** The drone serial number of the broadcast under way; null also before a broadcast. */
    @Volatile
    var serialNumber: String? = null
        private set

    @Volatile
    var pilotId: Int? = null
        private set

    @Volatile
    var isBroadcasting = false
        private set

    private val telemetry = CopyOnWriteArrayList<Any>()

    /** The telemetry sent during broadcasts, oldest first. */
    val sent: List<Any> get() = telemetry.toList()

    fun startBroadcast(context: Context, droneSerialNumber: String?, pilotId: Int?) {
        serialNumber = droneSerialNumber
        this.pilotId = pilotId
        isBroadcasting = true
    }

    fun stopBroadcast() {
        isBroadcasting = false
    }

    fun send(telemetry: Any) {
        check(isBroadcasting) { "Not broadcasting" }
        this.telemetry += telemetry
    }

    /** Forgets every broadcast and what was sent. */
    fun clear() {
        stopBroadcast()
        serialNumber = null
        pilotId = null
        telemetry.clear()
    }
}
