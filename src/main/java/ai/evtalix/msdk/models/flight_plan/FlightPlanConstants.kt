/*
 * Collects fixed limits for flight plans (speed, altitude, area margin, gimbal pitch, waypoint
 * interval, hover, speed and yaw ranges, and Mavic 3 series zoom and gimbal ranges), most held as
 * Measurement so callers read them in whatever unit they need. The helpers keep no state: two
 * convert between zoom factor and focal length on a 24 mm base, and getValidIntervalDistance
 * returns a distance interval in meters that is moved away from the flight speed when the two come
 * within one unit.
 */
package ai.evtalix.msdk.models.flight_plan

import ai.evtalix.aircontrol2.util.ext.getValueWithin
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlin.ranges.ClosedRange
import kotlin.ranges.IntRange

object FlightPlanConstants {

    // SPEED
    val MAX_DRONE_SPEED: Measurement = Measurement(MeasurementUnit.Speed.MilesPerHour, 33.5)
    /**
     * A plain Float in miles per hour, unlike the Measurement limits around it, so callers compare
     * it without unit conversion.
     */
    const val MIN_AREA_SPEED_MPH = 0.3f
    val MIN_DRONE_SPEED_MPH: Measurement = Measurement(MeasurementUnit.Speed.MilesPerHour, 2.3)

    // ALTITUDE
    val MAX_ALTITUDE: Measurement = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 4921.2)
    val MAX_ELLIPSOIDAL_HEIGHT: Measurement = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 32693.3)
    val MIN_ELLIPSOIDAL_HEIGHT: Measurement = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, -32922.7)
    val MIN_SAFE_TAKEOFF_ALTITUDE: Measurement = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 7.0)
    /**
     * The value is negative, so the target surface may lie below the takeoff point, down to this
     * bound.
     */
    val MIN_TARGET_SURFACE_TO_TAKEOFF_POINT: Measurement = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, -656.2)
    val MIN_WAYPOINT_RELATIVE_ALTITUDE: Measurement = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, -4921.2)
    val MIN_AREA_RELATIVE_ALTITUDE: Measurement = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 39.4)

    // AREA
    val MAX_AREA_MARGIN: Measurement = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 328.0)
    val MIN_AREA_MARGIN: Measurement = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 0.0)

    // GIMBAL PITCH LIMITS
    const val MIN_OBLIQUE_GIMBAL_PITCH_ANGLE = -85
    const val MIN_GIMBAL_PITCH_ANGLE = -90

    // ORTHO GIMBAL PITCH ANGLE
    val ORTHO_GIMBAL_PITCH_RANGE: IntRange = MIN_GIMBAL_PITCH_ANGLE..MAX_ORTHO_GIMBAL_PITCH
    /**
     * Because this is const, it is inlined at compile time, so the range above can use it although
     * it is declared later. The ortho range runs from -90 to -30 and the oblique range from -85 to
     * -40.
     */
    const val MAX_ORTHO_GIMBAL_PITCH = -30

    // OBLIQUE GIMBAL PITCH ANGLE
    val OBLIQUE_GIMBAL_PITCH_RANGE: IntRange = MIN_OBLIQUE_GIMBAL_PITCH_ANGLE..MAX_OBLIQUE_GIMBAL_PITCH
    const val MAX_OBLIQUE_GIMBAL_PITCH = -40

    // WAYPOINT INTERVAL/DISTANCE
    val WAYPOINT_DISTANCE_INTERVAL_RANGE_METERS: ClosedRange<Measurement> = Measurement(MeasurementUnit.Distance.ShortDistance.Meters, 1.0)..Measurement(MeasurementUnit.Distance.ShortDistance.Meters, 100.0)
    val WAYPOINT_TIMED_INTERVAL_RANGE_SEC: ClosedRange<Measurement> = Measurement(MeasurementUnit.Time.Seconds, 1.0)..Measurement(MeasurementUnit.Time.Seconds, 30.0)

    // WAYPOINT HOVER
    val WAYPOINT_HOVER_RANGE_SEC: ClosedRange<Measurement> = Measurement(MeasurementUnit.Time.Seconds, 1.0)..Measurement(MeasurementUnit.Time.Seconds, 30.0)

    // WAYPOINT SPEED
    val WAYPOINT_SPEED_RANGE_MPH: ClosedRange<Measurement> = MIN_DRONE_SPEED_MPH..MAX_DRONE_SPEED

    // AIRCRAFT_YAW
    val AIRCRAFT_YAW_RANGE_DEGREES: ClosedRange<Measurement> = Measurement(MeasurementUnit.Angle.Degrees, -180.0)..Measurement(MeasurementUnit.Angle.Degrees, 180.0)

    // MAVIC_3_SERIES_CAMERA
    private const val MAVIC_3_SERIES_FOCAL_LENGTH_MM = 24
    val MAVIC_3_SERIES_ZOOM_RANGE_X: ClosedRange<Measurement> = Measurement(MeasurementUnit.CameraZoom.Zoom, 1.0)..Measurement(MeasurementUnit.CameraZoom.Zoom, 56.0)
    val MAVIC_3_SERIES_GIMBAL_RANGE: ClosedRange<Measurement> = Measurement(MeasurementUnit.Angle.Degrees, -90.0)..Measurement(MeasurementUnit.Angle.Degrees, 35.0)

    // JSON
    const val POINT_ID_JSON_TAG: String = "pointId"

    // DJI file format: "DJI_YYYYMMDDhhmm_xxx_(name)"
    const val DJI_FILE_NAME_FORMAT_PREFIX = "DJI_YYYYMMDDhhmm_XXX_"

    /**
     * Multiplies by the 24 mm base in Int before widening to Double, so zoom 2 gives 48.0 mm.
     */
    fun convertZoomToFocalLength(zoom: Int): Double {
        return (zoom * MAVIC_3_SERIES_FOCAL_LENGTH_MM).toDouble()
    }

    /**
     * Divides by 24 mm and rounds to the nearest Int, with ties going up: 50 mm gives 2.08 and so
     * 2, while 60 mm gives 2.5 and so 3.
     */
    fun convertFocalLengthToZoom(focalLength: Double): Int {
        return (focalLength / MAVIC_3_SERIES_FOCAL_LENGTH_MM).roundToInt()
    }

    /**
     * Reads both arguments in meters and meters per second, whatever units they carry, and returns
     * meters.
     */
    fun getValidIntervalDistance(originalDistanceInterval: Measurement, speed: Measurement): Measurement {
        val interval = originalDistanceInterval.getValue(MeasurementUnit.Distance.ShortDistance.Meters)
        val speedMps = speed.getValue(MeasurementUnit.Speed.MetersPerSecond)
        val maxInterval = WAYPOINT_DISTANCE_INTERVAL_RANGE_METERS.endInclusive.getValue(MeasurementUnit.Distance.ShortDistance.Meters)

        // getValueWithin is given the speed in m/s and the 100 m top of the distance range; ceil
        // then rounds the result up to whole meters.
        var newInterval = interval.getValueWithin(speedMps, maxInterval)
        newInterval = ceil(newInterval)

        // Keep the interval from landing within one unit of the speed
        val diff = speedMps - newInterval
        if (abs(diff) < 1) {
            // This sets the interval n to 2n + 1 - speed. At 5.0 m/s an interval of 5 gives diff 0
            // and becomes 6 m. At 5.5 m/s an interval of 6 gives diff -0.5 and becomes 7.5 m.
            newInterval += 1 - diff
        }

        return Measurement(MeasurementUnit.Distance.ShortDistance.Meters, newInterval)
    }
}
