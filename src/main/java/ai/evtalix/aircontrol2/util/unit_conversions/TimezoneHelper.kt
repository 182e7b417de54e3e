/*
 * Reports whether the device's default time zone ID lies outside a fixed exclusion list.
 */
package ai.evtalix.aircontrol2.util.unit_conversions

import java.util.TimeZone

data object TimezoneHelper {
    private const val TAG = "TimezoneHelper"

    private val invalidTimezones = listOf(
        "Asia/Shanghai",
        "Asia/Urumqi",
    )

    /**
     * A computed getter, so TimeZone.getDefault() is read at each access rather than once.
     */
    val isValidTimezone: Boolean
        get() {
            val tz = TimeZone.getDefault()
            return tz.id !in invalidTimezones
        }
}
