package ai.evtalix.aircontrol2.feature.log.repository

import ai.evtalix.aircontrol2.feature.log.room.LogDao

/** The app's store of logged flights, handed to the flight logger. */
open class LogRepository(private val logDao: LogDao) {

    /** Flights logged in the flight session [sessionId]; none for no session. */
    suspend fun getFlightCount(sessionId: String?): Int = logDao.getSessionLogCount(sessionId)

    /** Drops the flight records of the flight session [sessionId]. */
    suspend fun deleteFlight(sessionId: String) = logDao.deleteSessionLogs(sessionId)
}
