// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.util

import android.annotation.SuppressLint
import dji.v5.utils.common.ContextUtil

class UnitConversionUtil {
    enum class UnitType { METRIC, IMPERIAL }

    enum class SpeedMetricUnitType { METERS_PER_SECOND, MILES_PER_HOUR, KM_PER_HOUR }

    enum class TemperatureUnitType(private val unitName: String) {
        CELSIUS("unit_temperature_degrees_display_celsius"),
        FAHRENHEIT("unit_temperature_degrees_display_fahrenheit");

        /** The app's string resource of the unit's symbol (looked up by name; 0 when absent). */
        val unitId: Int
            @SuppressLint("DiscouragedApi")
            get() = ContextUtil.getContext().let { it.resources.getIdentifier(unitName, "string", it.packageName) }
    }
}
