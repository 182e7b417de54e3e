/*
 * Converts Celsius readings to a chosen display unit.
 */
package ai.evtalix.msdk.ext

import ai.evtalix.aircontrol2.util.ext.convertCelsiusToFahrenheit
import dji.v5.ux.core.util.UnitConversionUtil

/**
 * Only FAHRENHEIT converts; null or any other unit returns the input as a Double, so 20 becomes
 * 20.0.
 */
fun Number.convertCelsiusTo(newUnit: UnitConversionUtil.TemperatureUnitType?): Double {
    return when (newUnit) {
        UnitConversionUtil.TemperatureUnitType.FAHRENHEIT -> convertCelsiusToFahrenheit(this)
        else -> this.toDouble()
    }
}
