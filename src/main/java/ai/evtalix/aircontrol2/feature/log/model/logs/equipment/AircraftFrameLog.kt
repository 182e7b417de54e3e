/*
 * Wraps the flown aircraft's identity in a log frame tagged "aircraft".
 */
package ai.evtalix.aircontrol2.feature.log.model.logs.equipment

/** The aircraft flown, as one log frame. */
data class AircraftFrameData(
    val serialNumber: String,
    val model: String,
    val aircraftName: String,
    val manufacturer: String,
    val firmwareVersion: String
)

/**
 * The timestamp defaults to the creation time in epoch milliseconds, so pass one when building a
 * frame for an earlier moment.
 */
data class AircraftFrameLog(
    val data: AircraftFrameData,
    val type: String = "aircraft",
    val timestamp: Long = System.currentTimeMillis()
)
