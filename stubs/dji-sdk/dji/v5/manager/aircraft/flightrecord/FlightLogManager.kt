// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.aircraft.flightrecord

import java.io.File

/** Keeps the aircraft's flight records. */
class FlightLogManager private constructor() {
    /** The flight record folder: a throwaway folder under java.io.tmpdir, two levels below "dji-standin". */
    val flightRecordPath: String
        get() = File(System.getProperty("java.io.tmpdir"), "dji-standin/DJI/FlightRecord").apply { mkdirs() }.path

    companion object {
        private val instance = FlightLogManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
