/*
 * Declares XML conversion for flight plans. The create functions render an area plan into template
 * and wayline document text, and the parse functions read template or wayline files back into plan
 * objects and point lists.
 */
package ai.evtalix.msdk.features.flight_plan.repository

import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo
import ai.evtalix.msdk.models.flight_plan.WaypointExecutionActionInfo
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPath
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlan
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan
import com.gitlab.mvysny.konsumexml.KonsumerException
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

interface FlightPlanXmlRepository {
     fun createTemplateContents(
        createdTimestamp: Long,
        areaFlightPlan: AreaFlightPlan,
        polygonVertexList: List<FlightPlanMapPointInfo>
    ): String

     fun createWaylineContents(
        areaFlightPath: AreaFlightPath,
        areaFlightPlan: AreaFlightPlan
    ): String

     @Throws(KonsumerException::class, IOException::class)
     fun parseAreaTemplate(file: File): Pair<AreaFlightPlan, List<FlightPlanMapPointInfo>>?
     @Throws(FileNotFoundException::class)
     fun parseAreaWaylines(file: File)
    : Pair<List<WaypointExecutionActionInfo>, List<List<FlightPlanMapPointInfo>>>?
     @Throws(IOException::class)
     fun parseWaypointTemplate(file: File): Pair<WaypointFlightPlan, List<SingleFlightPlanWaypoint>>
}
