/*
 * Maps a FlightPlan onto FlightPlanUI field by field, taking coordinates, orthoGsd, mappingArea
 * and maxAltitude from extraData; missionName becomes flightPlanName and maxAltitude becomes
 * altitude.
 */
package ai.evtalix.msdk.features.pilot.model

import ai.evtalix.msdk.models.flight_plan.FlightPlan

fun FlightPlan.toFlightPlanUI() = FlightPlanUI(
    id = this.id,
    flightPlanName = this.missionName,
    startLongitude = this.extraData.startLongitude,
    startLatitude = this.extraData.startLatitude,
    distance = this.distance,
    flightDuration = this.flightDuration,
    flightPlanType = this.type,
    orthoGsd = this.extraData.orthoGsd,
    mappingArea = this.extraData.mappingArea,
    droneType = this.droneType,
    altitude = this.extraData.maxAltitude
)
