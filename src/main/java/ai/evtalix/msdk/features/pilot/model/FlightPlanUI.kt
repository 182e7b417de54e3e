/*
 * Flat, display-ready view of a flight plan, filled by toFlightPlanUI from a FlightPlan and its
 * extraData.
 */
package ai.evtalix.msdk.features.pilot.model

import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanType
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption

/**
 * distance, flightPlanType, orthoGsd and altitude may be null, so consumers must handle their
 * absence, while flightDuration and mappingArea always hold a Measurement.
 */
data class FlightPlanUI(
    val id: String,
    val flightPlanName: String,
    val startLongitude: Double,
    val startLatitude: Double,
    val distance: Measurement?,
    val flightDuration: Measurement,
    val flightPlanType: FlightPlanType?,
    val orthoGsd: Double?,
    val mappingArea: Measurement,
    val altitude: Measurement?,
    val droneType: WaypointMissionCameraModelOption
)
