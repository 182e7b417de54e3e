/*
 * A position fix as a log frame tagged "position": latitude, longitude, then altitude in metres,
 * timestamped at creation.
 */
package ai.evtalix.aircontrol2.feature.log.model.logs.telemetry

/** Aircraft position; altitude in metres. */
data class PositionData(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double
)

data class PositionLog(
    val data: PositionData,
    val type: String = "position",
    val timestamp: Long = System.currentTimeMillis()
)
