package ai.evtalix.aircontrol2.feature.log.model.logs.telemetry

/** Return-to-home altitude (metres), point and status ("set" or "not set"). */
data class RTHData(
    val altitude: Int,
    val latitude: Double,
    val longitude: Double,
    val status: String
)

data class RTHLog(
    val data: RTHData,
    val type: String = "rth",
    val timestamp: Long = System.currentTimeMillis()
)
