/*
 * Sorts flight plans nearest-first to the drone when its location is known, otherwise by newest
 * lastModified first, then converts each entity to a flight plan model.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanEntity
import ai.evtalix.msdk.models.flight_plan.toFlightPlan
import dji.sdk.keyvalue.value.common.LocationCoordinate3D

fun flightPlanList(
    droneLocation: LocationCoordinate3D?,
    flightPlans: List<FlightPlanEntity>,
) = flightPlans
    .sortedWith(
        droneLocation?.let { location ->
            DroneDistanceComparator(location)
        } ?: LastModifiedDescendingComparator(),
    )
    .map { it.toFlightPlan() }
