/*
 * Converts camera DateTime values to epoch milliseconds.
 */
package ai.evtalix.msdk.ext

import dji.sdk.keyvalue.value.camera.DateTime
import java.util.Calendar

/**
 * Calendar months are zero-based, hence month - 1; uses the default time zone.
 */
fun DateTime.toMilliseconds() = Calendar.getInstance().apply {
    set(year, month - 1, day, hour, minute, second)
}.timeInMillis


/**
 * Keeps the date; for example, 14:35:20 becomes 00:00:00.000.
 */
fun DateTime.toStartOfDay() = Calendar.getInstance().apply {
    set(year, month - 1, day, hour, minute, second)
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.timeInMillis
