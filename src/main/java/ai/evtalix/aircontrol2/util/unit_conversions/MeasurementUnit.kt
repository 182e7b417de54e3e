/*
 * Defines the measurement units as a serializable sealed tree of singleton objects. Values of one
 * dimension convert through that dimension's base unit. scale and offset are picked per unit
 * object by equality, and toBase and fromBase apply them forwards and backwards.
 */
package ai.evtalix.aircontrol2.util.unit_conversions

import kotlinx.serialization.Serializable

/**
 * Units grouped by dimension. Each unit converts to its dimension's base unit (metres, m/s, m²,
 * °C, seconds, degrees, °/s, zoom factor) as base = value * scale + offset; only °F has an offset.
 * Only units of one dimension convert into each other.
 */
@Serializable
sealed class MeasurementUnit {
    @Serializable
    sealed class Distance : MeasurementUnit() {
        @Serializable
        sealed class ShortDistance : Distance() {
            @Serializable data object Meters : ShortDistance()
            @Serializable data object Feet : ShortDistance()
        }

        @Serializable
        sealed class LongDistance : Distance() {
            @Serializable data object Kilometers : LongDistance()
        }
    }

    @Serializable
    sealed class Speed : MeasurementUnit() {
        @Serializable data object MetersPerSecond : Speed()
        @Serializable data object KilometersPerHour : Speed()
        @Serializable data object MilesPerHour : Speed()
        @Serializable data object FeetPerSecond : Speed()
    }

    @Serializable
    sealed class Area : MeasurementUnit() {
        @Serializable data object SquareMeters : Area()
        @Serializable data object SquareFeet : Area()
        @Serializable data object SquareKilometers : Area()
        @Serializable data object SquareMiles : Area()
        @Serializable data object Acres : Area()
    }

    @Serializable
    sealed class Temperature : MeasurementUnit() {
        @Serializable data object Celsius : Temperature()
        @Serializable data object Fahrenheit : Temperature()
    }

    @Serializable
    sealed class Time : MeasurementUnit() {
        @Serializable data object Seconds : Time()
    }

    @Serializable
    sealed class Angle : MeasurementUnit() {
        @Serializable data object Degrees : Angle()
    }

    @Serializable
    sealed class AngleSpeed : MeasurementUnit() {
        @Serializable data object DegreesPerSecond : AngleSpeed()
    }

    @Serializable
    sealed class CameraZoom : MeasurementUnit() {
        @Serializable data object Zoom : CameraZoom()
    }

    /**
     * Units not listed fall to 1.0, which is right only for base units, so a new non-base unit
     * must be added here or it converts 1:1. For example, MilesPerHour gives 1609.344 / 3600 =
     * 0.44704, so 10 mph is 4.4704 m/s.
     */
    private val scale: Double
        get() = when (this) {
            // Feet per second shares the foot factor, since 1 ft/s is 0.3048 m/s.
            Distance.ShortDistance.Feet, Speed.FeetPerSecond -> FOOT_METERS
            Distance.LongDistance.Kilometers -> 1000.0
            Speed.KilometersPerHour -> 1 / 3.6
            Speed.MilesPerHour -> MILE_METERS / 3600
            Area.SquareFeet -> FOOT_METERS * FOOT_METERS
            Area.SquareKilometers -> 1_000_000.0
            Area.SquareMiles -> MILE_METERS * MILE_METERS
            Area.Acres -> ACRE_SQUARE_METERS
            Temperature.Fahrenheit -> 5.0 / 9.0
            else -> 1.0
        }

    /**
     * For example, 212 °F gives 212 × 5/9 − 160/9 = 100 °C.
     */
    private val offset: Double
        get() = if (this == Temperature.Fahrenheit) -32.0 * 5.0 / 9.0 else 0.0

    internal fun toBase(value: Double) = value * scale + offset

    /**
     * Inverts toBase: 100 °C to Fahrenheit is (100 + 160/9) / (5/9) = 212.
     */
    internal fun fromBase(value: Double) = (value - offset) / scale

    /**
     * The international foot and mile in metres, and the acre (43,560 square feet) in square
     * metres.
     */
    private companion object {
        const val FOOT_METERS = 0.3048
        const val MILE_METERS = 1609.344
        const val ACRE_SQUARE_METERS = 4046.8564224
    }
}
