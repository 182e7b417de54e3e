/*
 * Holds a unit with its value as raw text, converting it to a Measurement or choosing display
 * text.
 */
package ai.evtalix.aircontrol2.util.unit_conversions

import ai.evtalix.aircontrol2.util.ext.isInvalidNumber

class ScreenMeasurement(
    val unit: MeasurementUnit,
    val value: String
) {
    fun isInvalidNumber() = value.isInvalidNumber()

    fun toMeasurement(): Measurement {
        return Measurement(unit, value.toDouble())
    }

    /**
     * With matching units the raw text is kept; otherwise defaultValue is formatted to one
     * decimal, so 12.34 gives "12.3".
     */
    fun getValue(toUnit: MeasurementUnit, defaultValue: Double): String {
        return when {
            unit == toUnit -> value
            else -> "%.1f".format(defaultValue)
        }
    }
}
