/*
 * Holds the text a screen shows for an area flight plan, with each value already formatted as a
 * string and distances and speeds kept with their unit. The no-argument constructor gives a blank
 * starting state, update(flightPlan) reads an AreaFlightPlan and its altitudeInfo and formats each
 * number, and the second update builds the new object. Instances are never changed in place: every
 * update returns a fresh object, so a caller must keep the returned value.
 */
package ai.evtalix.msdk.models.flight_plan.area

import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.aircontrol2.util.unit_conversions.ScreenMeasurement

/**
 * All fields are read-only, and the unit of each ScreenMeasurement is shown next to its text, so
 * the text and the unit must stay paired.
 */
class AreaFlightPlanScreenInfo(
    val courseAngle: String,
    val definedGimbalRotation: String,
    val definedRotateYaw: String,
    val frontalOverlapRatio: String,
    val margin: ScreenMeasurement,
    val name: String,
    val obliqueFrontalOverlapRatio: String,
    val obliqueGimbalPitch: String,
    val obliqueGsd: String,
    val obliqueSideOverlapRatio: String,
    val obliqueSpeed: ScreenMeasurement,
    val orthoGsd: String,
    val routeAltitude: ScreenMeasurement,
    val safeTakeoffAltitude: ScreenMeasurement,
    val sideOverlapRatio: String,
    val speed: ScreenMeasurement,
    val targetSurfaceToTakeoffPoint: ScreenMeasurement,
) {
    /**
     * Blank state: every text is empty, distances are in feet and speeds in miles per hour, so
     * units are ready before any plan is loaded.
     */
    constructor() : this(
        "",
        "",
        "",
        "",
        ScreenMeasurement(
            MeasurementUnit.Distance.ShortDistance.Feet,
            ""
        ),
        "",
        "",
        "",
        "",
        "",
        ScreenMeasurement(
            MeasurementUnit.Speed.MilesPerHour,
            ""
        ),
        "",
        ScreenMeasurement(
            MeasurementUnit.Distance.ShortDistance.Feet,
            ""
        ),
        ScreenMeasurement(
            MeasurementUnit.Distance.ShortDistance.Feet,
            ""
        ),
        "",
        ScreenMeasurement(
            MeasurementUnit.Speed.MilesPerHour,
            ""
        ),
        ScreenMeasurement(
            MeasurementUnit.Distance.ShortDistance.Feet,
            ""
        ),
    )

    // Builds the screen values from a flight plan, formatting numeric values for display
    fun update(flightPlan: AreaFlightPlan): AreaFlightPlanScreenInfo {
        // Each unit is copied from the plan as it is, with no conversion. Ratios and angles use
        // plain toString, so a value of 80 prints as the number type prints it, while measured
        // values use a fixed number of decimals.
        val courseAngle = flightPlan.courseAngle.toString()
        // The definedGimbalRotation text is filled from the plan's definedGimbalPitch.
        val definedGimbalRotation = flightPlan.definedGimbalPitch.toString()
        val definedRotateYaw = flightPlan.definedRotateYaw.toString()
        val frontalOverlapRatio = flightPlan.frontalOverlapRatio.toString()
        // String.format without a locale uses the device's default locale, so the decimal
        // separator may be a comma; a margin of 3.456 becomes "3.46".
        val margin = ScreenMeasurement(
            flightPlan.margin.unit,
            String.format("%.2f", flightPlan.margin.getValue())
        )
        val name = flightPlan.name

        val obliqueFrontalOverlapRatio = flightPlan.obliqueFrontalOverlapRatio.toString()
        // The oblique pitch and both GSD values come from altitudeInfo, not from the plan itself.
        val obliqueGimbalPitch = flightPlan.altitudeInfo.obliqueGimbalPitch.toString()
        // The GSD is formatted as it is, with no toFloat, and shows two decimals; 7.0711 becomes
        // "7.07".
        val obliqueGsd = String.format("%.2f", flightPlan.altitudeInfo.obliqueGsd)
        val obliqueSideOverlapRatio = flightPlan.obliqueSideOverlapRatio.toString()
        // The speed is converted to Float before formatting with one decimal; 33.54 becomes
        // "33.5".
        val obliqueSpeed = ScreenMeasurement(
            flightPlan.obliqueSpeed.unit,
            String.format("%.1f", flightPlan.obliqueSpeed.getValue().toFloat())
        )
        val orthoGsd = String.format("%.2f", flightPlan.altitudeInfo.orthoGsd)
        val routeAltitude = ScreenMeasurement(
            flightPlan.altitudeInfo.routeAltitudeValue.unit,
            String.format(
                "%.1f",
                flightPlan.altitudeInfo.routeAltitudeValue.getValue().toFloat()
            )
        )
        val safeTakeoffAltitude = ScreenMeasurement(
            flightPlan.safeTakeoffAltitude.unit,
            String.format("%.1f", flightPlan.safeTakeoffAltitude.getValue().toFloat())
        )
        val sideOverlapRatio = flightPlan.sideOverlapRatio.toString()
        val speed = ScreenMeasurement(
            flightPlan.speed.unit,
            String.format("%.1f", flightPlan.speed.getValue().toFloat())
        )
        // This distance keeps two decimals, unlike route and takeoff altitude, which keep one.
        val targetSurfaceToTakeoffPoint = ScreenMeasurement(
            flightPlan.altitudeInfo.targetSurfaceToTakeoffPoint.unit,
            String.format("%.2f", flightPlan.altitudeInfo.targetSurfaceToTakeoffPoint.getValue().toFloat())
        )

        // Every field is passed in, so none of the receiver's current values survive; only the
        // units and text read from the plan matter.
        return update(
            courseAngle,
            definedGimbalRotation,
            definedRotateYaw,
            frontalOverlapRatio,
            margin,
            name,
            obliqueFrontalOverlapRatio,
            obliqueGimbalPitch,
            obliqueGsd,
            obliqueSideOverlapRatio,
            obliqueSpeed,
            orthoGsd,
            routeAltitude,
            safeTakeoffAltitude,
            sideOverlapRatio,
            speed,
            targetSurfaceToTakeoffPoint
        )
    }

    /**
     * Works like a copy: each parameter defaults to the current value, so a caller can name only
     * the fields to change, for example update(name = "A"), and get a new object while this one
     * stays unchanged.
     */
    fun update(
        courseAngle: String = this.courseAngle,
        definedGimbalRotation: String = this.definedGimbalRotation,
        definedRotateYaw: String = this.definedRotateYaw,
        frontalOverlapRatio: String = this.frontalOverlapRatio,
        margin: ScreenMeasurement = this.margin,
        name: String = this.name,
        obliqueFrontalOverlapRatio: String = this.obliqueFrontalOverlapRatio,
        obliqueGimbalPitch: String = this.obliqueGimbalPitch,
        obliqueGsd: String = this.obliqueGsd,
        obliqueSideOverlapRatio: String = this.obliqueSideOverlapRatio,
        obliqueSpeed: ScreenMeasurement = this.obliqueSpeed,
        orthoGsd: String = this.orthoGsd,
        routeAltitude: ScreenMeasurement = this.routeAltitude,
        safeTakeoffAltitude: ScreenMeasurement = this.safeTakeoffAltitude,
        sideOverlapRatio: String = this.sideOverlapRatio,
        speed: ScreenMeasurement = this.speed,
        targetSurfaceToTakeoffPoint: ScreenMeasurement = this.targetSurfaceToTakeoffPoint,
    ): AreaFlightPlanScreenInfo {

        return AreaFlightPlanScreenInfo(
            courseAngle,
            definedGimbalRotation,
            definedRotateYaw,
            frontalOverlapRatio,
            margin,
            name,
            obliqueFrontalOverlapRatio,
            obliqueGimbalPitch,
            obliqueGsd,
            obliqueSideOverlapRatio,
            obliqueSpeed,
            orthoGsd,
            routeAltitude,
            safeTakeoffAltitude,
            sideOverlapRatio,
            speed,
            targetSurfaceToTakeoffPoint
        )
    }

    companion object {

        /**
         * This getter builds a new object on each access, filled with fixed sample text in feet
         * and miles per hour for previews.
         */
        val preview: AreaFlightPlanScreenInfo
            get() =
                AreaFlightPlanScreenInfo(
                    courseAngle = "292",
                    definedGimbalRotation = "-90",
                    definedRotateYaw = "0",
                    frontalOverlapRatio = "80",
                    margin = ScreenMeasurement(MeasurementUnit.Distance.ShortDistance.Feet, "0"),
                    name = "Create-Mapping-Route1",
                    obliqueFrontalOverlapRatio = "70",
                    obliqueGimbalPitch = "-45",
                    obliqueGsd = "7.07",
                    obliqueSideOverlapRatio = "60",
                    obliqueSpeed = ScreenMeasurement(MeasurementUnit.Speed.MilesPerHour, "33.5"),
                    orthoGsd = "5.00",
                    routeAltitude = ScreenMeasurement(
                        MeasurementUnit.Distance.ShortDistance.Feet,
                        "610.7"
                    ),
                    safeTakeoffAltitude = ScreenMeasurement(
                        MeasurementUnit.Distance.ShortDistance.Feet,
                        "66"
                    ),
                    sideOverlapRatio = "70",
                    speed = ScreenMeasurement(MeasurementUnit.Speed.MilesPerHour, "33.5"),
                    targetSurfaceToTakeoffPoint = ScreenMeasurement(
                        MeasurementUnit.Distance.ShortDistance.Feet,
                        "0.0"
                    )
                )
    }

}
