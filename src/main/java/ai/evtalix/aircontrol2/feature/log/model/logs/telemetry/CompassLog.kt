/*
 * A heading reading as a log frame tagged "compass", stamped at creation in epoch milliseconds.
 */
package ai.evtalix.aircontrol2.feature.log.model.logs.telemetry

/** Heading in degrees. */
data class CompassData(
    val orientation: Double
)

data class CompassLog(
    val data: CompassData,
    val type: String = "compass",
    val timestamp: Long = System.currentTimeMillis()
)
