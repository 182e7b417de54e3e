/*
 * Maps each measurement unit to the string resource of its suffix. The same lookup is offered as a
 * top-level function, an extension function and an extension property, for Kotlin and Java
 * callers.
 */
package ai.evtalix.aircontrol2.util.unit_conversions

import ai.evtalix.aircontrol2.R
import androidx.annotation.StringRes

/** The suffix string shown after a value in [unit], e.g. "ft" or "m/s". */
@StringRes
@JvmName("unitSuffixOf")
fun getUnitSuffix(unit: MeasurementUnit): Int = when (unit) {
    MeasurementUnit.Distance.ShortDistance.Meters -> R.string.unit_distance_meters_suffix
    MeasurementUnit.Distance.ShortDistance.Feet -> R.string.unit_distance_feet_suffix
    MeasurementUnit.Distance.LongDistance.Kilometers -> R.string.unit_distance_kilometers_suffix
    MeasurementUnit.Speed.MetersPerSecond -> R.string.unit_speed_meters_per_second_suffix
    MeasurementUnit.Speed.KilometersPerHour -> R.string.unit_speed_kilometers_per_hour_suffix
    MeasurementUnit.Speed.MilesPerHour -> R.string.unit_speed_miles_per_hour_suffix
    MeasurementUnit.Speed.FeetPerSecond -> R.string.unit_speed_feet_per_second_suffix
    MeasurementUnit.Area.SquareMeters -> R.string.unit_area_square_meters_suffix
    MeasurementUnit.Area.SquareFeet -> R.string.unit_area_square_feet_suffix
    MeasurementUnit.Area.SquareKilometers -> R.string.unit_area_square_kilometers_suffix
    MeasurementUnit.Area.SquareMiles -> R.string.unit_area_square_miles_suffix
    MeasurementUnit.Area.Acres -> R.string.unit_area_acres_suffix
    MeasurementUnit.Temperature.Celsius -> R.string.unit_temperature_degrees_display_celsius
    MeasurementUnit.Temperature.Fahrenheit -> R.string.unit_temperature_degrees_display_fahrenheit
    MeasurementUnit.Time.Seconds -> R.string.unit_time_seconds_suffix
    MeasurementUnit.Angle.Degrees -> R.string.unit_angle_degrees_suffix
    MeasurementUnit.AngleSpeed.DegreesPerSecond -> R.string.unit_angle_speed_degrees_per_second_suffix
    MeasurementUnit.CameraZoom.Zoom -> R.string.unit_camera_zoom_suffix
}

/**
 * Both extensions delegate to the top-level function. The JvmName annotations are needed because
 * all three would otherwise compile to static methods of this file named getUnitSuffix taking a
 * MeasurementUnit.
 */
@StringRes
fun MeasurementUnit.getUnitSuffix() = getUnitSuffix(this)

val MeasurementUnit.unitSuffix @StringRes @JvmName("unitSuffixValue") get() = getUnitSuffix(this)
