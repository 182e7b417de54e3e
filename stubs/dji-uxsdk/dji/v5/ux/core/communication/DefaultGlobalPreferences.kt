// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.communication

import android.content.Context
import dji.v5.ux.core.util.UnitConversionUtil.SpeedMetricUnitType
import dji.v5.ux.core.util.UnitConversionUtil.TemperatureUnitType
import dji.v5.ux.core.util.UnitConversionUtil.UnitType

/**
 * Unit preferences kept in shared preferences. Readers get changes through the keyed store, which the
 * app writes next to each setter, so there is no listener to set up or clean up.
 */
class DefaultGlobalPreferences(context: Context) : GlobalPreferencesInterface {
    private val prefs = context.applicationContext.getSharedPreferences("uxsdk_global_preferences", Context.MODE_PRIVATE)

    private inline fun <reified E : Enum<E>> read(name: String, default: E): E =
        prefs.getString(name, null)?.let { stored -> enumValues<E>().firstOrNull { it.name == stored } } ?: default

    private fun write(name: String, value: Enum<*>) = prefs.edit().putString(name, value.name).apply()

    override fun setUpListener() = Unit

    override fun cleanup() = Unit

    override fun getUnitType(): UnitType = read("UnitType", UnitType.METRIC)

    override fun setUnitType(unitType: UnitType) = write("UnitType", unitType)

    override fun getSpeedUnitType(): SpeedMetricUnitType = read("SpeedUnitType", SpeedMetricUnitType.METERS_PER_SECOND)

    override fun setSpeedUnitType(speedUnitType: SpeedMetricUnitType) = write("SpeedUnitType", speedUnitType)

    override fun getTemperatureUnitType(): TemperatureUnitType = read("TemperatureUnitType", TemperatureUnitType.CELSIUS)

    override fun setTemperatureUnitType(temperatureUnitType: TemperatureUnitType) =
        write("TemperatureUnitType", temperatureUnitType)
}
