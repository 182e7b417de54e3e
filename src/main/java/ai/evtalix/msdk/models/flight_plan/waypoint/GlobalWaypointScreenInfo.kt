/*
 * Holds a flight plan's name, altitudes and speed as display-ready text paired with units.
 * Instances are never changed in place: both update overloads return a new object, one rebuilding
 * every field from a WaypointFlightPlan, the other replacing only the arguments given.
 */
package ai.evtalix.msdk.models.flight_plan.waypoint

import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.aircontrol2.util.unit_conversions.ScreenMeasurement

class GlobalWaypointScreenInfo(
    val name: String,
    val relativeAltitude: ScreenMeasurement,
    val safeTakeoffAltitude: ScreenMeasurement,
    val speed: ScreenMeasurement,
) {

    /**
     * Empty placeholder, with meters for the altitudes and miles per hour for speed.
     */
    constructor() : this(
        name = "",
        relativeAltitude = ScreenMeasurement(MeasurementUnit.Distance.ShortDistance.Meters, ""),
        safeTakeoffAltitude = ScreenMeasurement(MeasurementUnit.Distance.ShortDistance.Meters, ""),
        speed = ScreenMeasurement(MeasurementUnit.Speed.MilesPerHour, ""),
    )

    /**
     * Relative altitude and speed round to one decimal, e.g. 12.34 gives "12.3", while safe
     * takeoff altitude keeps its full toString text.
     */
    fun update(flightPlan: WaypointFlightPlan) = GlobalWaypointScreenInfo(
        name = flightPlan.name,
        relativeAltitude = ScreenMeasurement(
            flightPlan.relativeAltitude.unit,
            "%.1f".format(flightPlan.relativeAltitude.getValue().toFloat())
        ),
        safeTakeoffAltitude = ScreenMeasurement(
            flightPlan.safeTakeoffAltitude.unit,
            flightPlan.safeTakeoffAltitude.getValue().toString()
        ),
        speed = ScreenMeasurement(
            flightPlan.speed.unit,
            "%.1f".format(flightPlan.speed.getValue().toFloat())
        ),
    )

    /**
     * Omitted arguments keep the current values.
     */
    fun update(
        name: String = this.name,
        relativeAltitude: ScreenMeasurement = this.relativeAltitude,
        safeTakeoffAltitude: ScreenMeasurement = this.safeTakeoffAltitude,
        speed: ScreenMeasurement = this.speed,
    ): GlobalWaypointScreenInfo = GlobalWaypointScreenInfo(
        name = name,
        relativeAltitude = relativeAltitude,
        safeTakeoffAltitude = safeTakeoffAltitude,
        speed = speed,
    )
}
