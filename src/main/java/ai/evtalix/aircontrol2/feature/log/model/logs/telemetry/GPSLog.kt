package ai.evtalix.aircontrol2.feature.log.model.logs.telemetry

/** Satellites in view and signal level. */
data class GPSData(
    val satellites: Int,
    val strength: Int
)

data class GPSLog(
    val data: GPSData,
    val type: String = "gps",
    val timestamp: Long = System.currentTimeMillis()
)
