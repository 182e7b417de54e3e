/*
 * Room queries for saved flight plans and their resume points: plans are saved, fetched and
 * deleted by id and listed oldest-modified first, and each plan has at most one progress row,
 * keyed by its id and deleted by a separate call.
 */
package ai.evtalix.aircontrol2.feature.flight_plan.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface FlightPlanDao {
    /**
     * REPLACE overwrites a plan with the same id; like updateFlightPlan it is blocking, so it must
     * run off the main thread.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addFlightPlan(entity: FlightPlanEntity)

    @Update
    fun updateFlightPlan(entity: FlightPlanEntity)

    @Query("DELETE FROM flight_plans WHERE id = :id")
    suspend fun delete(id: String)

    /**
     * A null id matches no row, so the result is null.
     */
    @Query("SELECT * FROM flight_plans WHERE id = :id")
    suspend fun getFlightPlan(id: String?): FlightPlanEntity?

    @Query("SELECT * FROM flight_plans ORDER BY lastModified")
    suspend fun getFlightPlans(): List<FlightPlanEntity>

    /** Plans saved under this profile and account. */
    @Query("SELECT * FROM flight_plans WHERE userId = :profileId AND accountId = :userId ORDER BY lastModified")
    suspend fun getFlightPlans(profileId: Int, userId: Int): List<FlightPlanEntity>

    @Query("SELECT * FROM flight_plan_progress WHERE flightPlanId = :flightPlanId")
    suspend fun getFlightPlanProgress(flightPlanId: String): FlightPlanProgressEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addFlightPlanProgress(progress: FlightPlanProgressEntity)

    @Query("DELETE FROM flight_plan_progress WHERE flightPlanId = :flightPlanId")
    suspend fun deleteProgress(flightPlanId: String?)
}
