/*
 * Holds summary figures for an area flight plan as unit-tagged measurements plus a GSD number and
 * a photo count. The no-argument constructor gives a zeroed summary, and getDurationString turns
 * the estimated duration into display text with the help of a Context.
 */
package ai.evtalix.msdk.models.flight_plan.area

import ai.evtalix.aircontrol2.util.ext.convertSecondsToHoursMinutesSeconds
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit

import android.content.Context

class AreaFlightPlanSummary(
    val altitude: Measurement,
    val estimatedDurationSeconds: Measurement,
    val flightDistance: Measurement,
    val mappingArea: Measurement,
    val orthoGsd: Double,
    val photoCount: Int
) {

    constructor(): this(
        altitude = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 0.0),
        estimatedDurationSeconds = Measurement(MeasurementUnit.Time.Seconds, 0.0),
        flightDistance = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 0.0),
        mappingArea = Measurement(MeasurementUnit.Area.SquareMeters, 0.0),
        orthoGsd = 0.0,
        photoCount = 0
    )

    /**
     * Reads the duration in seconds and truncates it with toLong, so 125.9 seconds becomes 125,
     * before splitting it into hours, minutes and seconds.
     */
    fun getDurationString(context: Context) =
        estimatedDurationSeconds.getValue(MeasurementUnit.Time.Seconds).toLong()
            .convertSecondsToHoursMinutesSeconds()
            .getDurationString(context)
}
