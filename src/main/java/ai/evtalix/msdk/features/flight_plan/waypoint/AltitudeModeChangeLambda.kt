/*
 * Applies a new altitude mode to the plan: it fills in a missing geoid height from the first
 * waypoint, picks the relative altitude for the mode, and publishes the updated plan to the view
 * model.
 */
package ai.evtalix.msdk.features.flight_plan.waypoint

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionAltitudeModeOption
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan

import dji.v5.common.utils.GpsUtils

import kotlinx.coroutines.CoroutineScope

internal class AltitudeModeChangeLambda(
    private val currentFlightPlan: WaypointFlightPlan,
    private val currentWaypointList: List<SingleFlightPlanWaypoint>,
    private val altitudeModeOption: WaypointMissionAltitudeModeOption,
    private val viewModel: CreateEditWaypointFlightPlanViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A zero geoid height with waypoints present is treated as unset; the value is written
        // into currentFlightPlan in place.
        if (currentFlightPlan.geoidHeight.getValue() == 0.0 && currentWaypointList.isNotEmpty()) {
            val waypoint = currentWaypointList.first()
            currentFlightPlan.geoidHeight = Measurement(
                unit = MeasurementUnit.Distance.ShortDistance.Meters,
                value = GpsUtils.getGeoidOffset(waypoint.latitude, waypoint.longitude)
            )
        }
        // For ALT the ellipsoid-relative height is used unchanged; any other mode subtracts the
        // geoid height, so 100 m with a 30 m offset gives 70 m.
        val relativeHeight =
            if (altitudeModeOption == WaypointMissionAltitudeModeOption.ALT)
                currentFlightPlan.relativeEllipsoidHeight
            else
                currentFlightPlan.relativeEllipsoidHeight.minus(currentFlightPlan.geoidHeight)
        // The payload is updated with the mode before global settings get the derived relative
        // altitude.
        viewModel._flightPlan.value = currentFlightPlan.updatePayload(altitudeModeOption).updateGlobalSettings(
            relativeAltitude = relativeHeight
        )
    }
}
