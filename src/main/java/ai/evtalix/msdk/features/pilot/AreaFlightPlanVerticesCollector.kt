/*
 * Redraws an area flight plan on the pilot map each time a vertex list is emitted. The list is
 * closed back to its first point, then drawn as a blue outline and as a filled polygon. Each draw
 * returns an annotation that is stored on the fragment and passed back in on the next emission.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.R
import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo
import ai.evtalix.msdk.models.flight_plan.drawLines
import ai.evtalix.msdk.models.flight_plan.drawPolygon
import kotlinx.coroutines.flow.FlowCollector

internal class AreaFlightPlanVerticesCollector(
    private val fragment: PilotMapFragment
) : FlowCollector<List<FlightPlanMapPointInfo>> {

    override suspend fun emit(value: List<FlightPlanMapPointInfo>) {
        var closedPoints = value
        // An empty list stays empty, so both draws get no points; three vertices A, B, C become A,
        // B, C, A.
        if (closedPoints.isNotEmpty()) {
            // Close the polygon by repeating the first point
            closedPoints = closedPoints + closedPoints.first()
        }

        // Draw boundary line
        fragment.polygonBoundaryAnnotation = fragment.polygonBoundaryAnnotationManager.drawLines(
            fragment.requireContext(),
            fragment.polygonBoundaryAnnotation,
            R.color.blue,
            closedPoints
        )

        // Draw fill with the default colour
        fragment.polygonAnnotation = fragment.polygonAnnotationManager.drawPolygon(
            fragment.requireContext(),
            polygonAnnotation = fragment.polygonAnnotation,
            waypointList = closedPoints
        )
    }
}
