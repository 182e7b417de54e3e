/*
 * Orders flight plans by lastModified descending, most recent first, by swapping the compared
 * arguments.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanEntity

class LastModifiedDescendingComparator : Comparator<FlightPlanEntity> {
    override fun compare(a: FlightPlanEntity, b: FlightPlanEntity) =
        compareValues(b.lastModified, a.lastModified)
}
