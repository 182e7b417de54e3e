package ai.evtalix.aircontrol2.feature.flight_plan.room

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement

/** The unit-aware form of [FlightPlanExtraDataEntity]. */
data class FlightPlanExtraData(
    val mappingArea: Measurement,
    val maxAltitude: Measurement,
    val minAltitude: Measurement,
    val obliqueGsd: Double,
    val orthoGsd: Double,
    val startLatitude: Double,
    val startLongitude: Double
)
