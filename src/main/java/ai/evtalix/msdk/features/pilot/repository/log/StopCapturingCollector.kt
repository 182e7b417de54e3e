/*
 * Reacts to the capture flag turning false by finishing the flight's log record and tearing the
 * flight logger down; true values are ignored.
 */
package ai.evtalix.msdk.features.pilot.repository.log

import ai.evtalix.aircontrol2.feature.log.room.ImportStatus

import kotlinx.coroutines.flow.FlowCollector

internal class StopCapturingCollector(
    private val flightUUID: String?,
    private val logger: MSDKFlightLoggerImp
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) {
            flightUUID?.let { uuid ->
                val log = logger.logDAO.getLogById(uuid)
                if (log != null) {
                    // When a DJI log file matches the record's start date, its path is saved with
                    // status NOT_IMPORTED.
                    val djiFile = logger.djiManager.logManager.getLogFile(log.startDate)
                    if (djiFile != null) {
                        logger.logDAO.updateDJILog(
                            uuid,
                            djiFile.absolutePath,
                            ImportStatus.NOT_IMPORTED
                        )
                    }
                    // Called whether or not a DJI file was found.
                    logger.onLogCreated(log)
                }
            }
            // Teardown runs even with a null flightUUID or a missing record.
            logger.destroyLogger()
            logger.clearVariables()
            logger.jobToFlightMap[flightUUID]?.let {
                it.cancel()
                logger.jobToFlightMap.remove(flightUUID)
            }
        }
    }
}
