/*
 * Room access to logged flights: a row is inserted or replaced by uuid, updated in place during
 * the flight (capture counters, peak altitude, the DJI record on landing), and counted or deleted
 * per flight session.
 */
package ai.evtalix.aircontrol2.feature.log.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface LogDao {
    /**
     * REPLACE overwrites the whole row for a known uuid, so counters reset to the values in the
     * new entity.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addLog(log: LogEntity)

    @Query("SELECT * FROM flight_logs WHERE uuid = :uuid")
    suspend fun getLogById(uuid: String): LogEntity?

    @Query("UPDATE flight_logs SET photoCaptures = photoCaptures + 1 WHERE uuid = :uuid")
    fun incrementPhotoCaptures(uuid: String)

    /**
     * Both counters increment in SQL, so no capture is lost to a read-modify-write race; an
     * unknown uuid changes nothing.
     */
    @Query("UPDATE flight_logs SET videoCaptures = videoCaptures + 1 WHERE uuid = :uuid")
    fun incrementVideoCaptures(uuid: String)

    /** Raises the stored maximum to [altitude] when it is higher. */
    @Query("UPDATE flight_logs SET maxAltitude = :altitude WHERE uuid = :uuid AND maxAltitude < :altitude")
    suspend fun updateMaxAltitude(uuid: String, altitude: Double)

    @Query("UPDATE flight_logs SET djiLogPath = :djiLogPath, importStatus = :status WHERE uuid = :uuid")
    suspend fun updateDJILog(uuid: String, djiLogPath: String, status: ImportStatus)

    /**
     * A null sessionId compares as = NULL and matches no row, giving 0.
     */
    @Query("SELECT COUNT(*) FROM flight_logs WHERE sessionId = :sessionId")
    suspend fun getSessionLogCount(sessionId: String?): Int

    @Query("DELETE FROM flight_logs WHERE sessionId = :sessionId")
    suspend fun deleteSessionLogs(sessionId: String)
}
