package ai.evtalix.aircontrol2.util.ext

import android.content.Context
import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import java.util.Calendar
import java.util.Locale
import kotlin.math.floor
import kotlin.math.pow

/** Rounds half up to [decimals] places, e.g. 12.345.trim(1) is 12.3 and 0.25.trim(1) is 0.3. */
fun Double.trim(decimals: Int): Double {
    val factor = 10.0.pow(decimals)
    return floor(this * factor + 0.5) / factor
}

/** Fixed [decimals] places with a point separator, e.g. 1.5.toPreciseString(3) is "1.500". */
fun Double.toPreciseString(decimals: Int): String = String.format(Locale.US, "%.${decimals}f", this)

/** Clamps into [min]..[max]. */
fun Double.getValueWithin(min: Double, max: Double) = coerceIn(min, max)

fun Number.convertCelsiusToFahrenheit() = toDouble() * 9.0 / 5.0 + 32.0

@JvmName("celsiusToFahrenheit")
fun convertCelsiusToFahrenheit(value: Number) = value.convertCelsiusToFahrenheit()

fun Number.convertFahrenheitToCelsius() = (toDouble() - 32.0) * 5.0 / 9.0

fun Double.convertMetersPerSecondToMph() = this * 3600.0 / 1609.344

/** Epoch milliseconds of the local midnight that starts this instant's day. */
fun Long.toStartOfDay(): Long = Calendar.getInstance().apply {
    timeInMillis = this@toStartOfDay
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.timeInMillis

/** Splits a number of seconds, e.g. 3725 gives 1 h 2 min 5 s. */
fun Long.convertSecondsToHoursMinutesSeconds() = HoursMinutesSeconds(this / 3600, this % 3600 / 60, this % 60)

data class HoursMinutesSeconds(val hours: Long, val minutes: Long, val seconds: Long) {
    /**
     * Short text in the context's locale, leaving out leading zero parts: "2 min, 5 sec" in
     * English; zero seconds gives "0 sec".
     */
    fun getDurationString(context: Context): String {
        val parts = listOf(hours to MeasureUnit.HOUR, minutes to MeasureUnit.MINUTE, seconds to MeasureUnit.SECOND)
            .dropWhile { it.first == 0L && it.second != MeasureUnit.SECOND }
            .map { Measure(it.first, it.second) }
        return MeasureFormat.getInstance(context.resources.configuration.locales[0], MeasureFormat.FormatWidth.SHORT)
            .formatMeasures(*parts.toTypedArray())
    }
}
