/*
 * Orders flight plans by lastModified ascending, so the oldest plans come first.
 */
package ai.evtalix.msdk.features.flight_plan

import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanEntity

class FlightPlanComparator: Comparator<FlightPlanEntity?> {
    /**
     * A null plan on either side compares as equal, and so does a null lastModified on o1.
     */
    override fun compare(o1: FlightPlanEntity?, o2: FlightPlanEntity?) =
        o2?.let{ (o1?.lastModified?.compareTo(o2.lastModified)) } ?: 0
}
