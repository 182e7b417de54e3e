/*
 * Declares the persistence contract for flight plans. Stored entities and saved progress are read
 * and written through it, while plan contents go through a caller-supplied FileService and, for
 * saves and copies, a destination Uri. Area plans carry a path, a plan and polygon vertices;
 * waypoint plans carry a plan, a summary and a waypoint list. Most operations are suspend
 * functions and must run in a coroutine; copying, seed access and KML loading are plain calls.
 */
package ai.evtalix.msdk.features.flight_plan.repository

import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanEntity
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanProgressEntity
import ai.evtalix.aircontrol2.services.file_service.FileService
import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo
import ai.evtalix.msdk.models.flight_plan.FlightPlanSeed
import ai.evtalix.msdk.models.flight_plan.WaypointExecutionActionInfo
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPath
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlan
import ai.evtalix.msdk.models.flight_plan.area.ParsedFlightPlanInfo
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlanSummary
import android.net.Uri
import dji.v5.manager.aircraft.waypoint3.model.BreakPointInfo

interface FlightPlanRepository {
    /**
     * The result is nullable, so callers must handle a plan that has no progress entity.
     */
    suspend fun getFlightPlanProgress(flightPlanId: String): FlightPlanProgressEntity?
    suspend fun getFlightPlans(): List<FlightPlanEntity>
    suspend fun getFlightPlan(id: String): FlightPlanEntity?
    suspend fun updateAreaFlightPlan(
        areaFlightPath: AreaFlightPath,
        flightPlan: AreaFlightPlan,
        polygonVertexList: List<FlightPlanMapPointInfo>,
        storageService: FileService
    )

    suspend fun updateWaypointFlightPlan(
        flightPlan: WaypointFlightPlan,
        storageService: FileService,
        summary: WaypointFlightPlanSummary,
        waypointList: List<SingleFlightPlanWaypoint>
    )
    fun copyFlightPlan(
        entity: FlightPlanEntity,
        saveLocationUri: Uri,
        storageService: FileService
    )

    /**
     * Progress is keyed by flightPlanId and combines the DJI BreakPointInfo with the chosen
     * wayline ids; because they are passed as a Set, duplicate ids collapse.
     */
    suspend fun saveFlightPlanProgress(
        breakPointInfo: BreakPointInfo,
        flightPlanId: String,
        selectedWaylineIds: Set<Int>
    )

    suspend fun saveAreaFlightPlan(
        areaFlightPath: AreaFlightPath,
        flightPlan: AreaFlightPlan,
        polygonVertexList: List<FlightPlanMapPointInfo>,
        saveLocationUri: Uri,
        storageService: FileService
    )

    suspend fun saveWaypointFlightPlan(
        flightPlan: WaypointFlightPlan,
        saveLocationUri: Uri,
        storageService: FileService,
        summary: WaypointFlightPlanSummary,
        waypointList:  List<SingleFlightPlanWaypoint>
    )

    fun getFlightPlanSeed(id: String): FlightPlanSeed?

    fun setFlightPlanSeed(flightPlanSeed: FlightPlanSeed)

    /**
     * Area plans load into ParsedFlightPlanInfo, while waypoint plans use the KML loaders below.
     */
    suspend fun loadAreaFlightPlanFromFile(
        entity: FlightPlanEntity,
        storageService: FileService
    ): ParsedFlightPlanInfo?

    suspend fun clearFlightPlanProgress(flightPlanId: String?)
    suspend fun deleteFlightPlan(
        entity: FlightPlanEntity,
        storageService: FileService
    )
    /**
     * Both the pair and each of its lists are nullable, so callers need to check at two levels.
     */
    fun loadFlightPlanFromKml(
        entity: FlightPlanEntity,
        storageService: FileService
    ): Pair<WaypointFlightPlan?, List<SingleFlightPlanWaypoint>?>?

    fun loadWaypointExecutableFlightPlanFromKml(
        entity: FlightPlanEntity,
        storageService: FileService
    ): Pair<List<SingleFlightPlanWaypoint>?, List<WaypointExecutionActionInfo>?>?

}
