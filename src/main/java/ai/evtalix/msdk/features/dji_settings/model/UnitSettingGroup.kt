/*
 * Names the categories that UnitSetting entries fall into, each with a string resource for its
 * heading.
 */
package ai.evtalix.msdk.features.dji_settings.model

import ai.evtalix.aircontrol2.R
import androidx.annotation.StringRes

enum class UnitSettingGroup(@StringRes val resId: Int) {
    Units(R.string.units),
    AreaUnits(R.string.area_units),
    TemperatureUnits(R.string.temperature_units),
    GPSFormat(R.string.gps_format)
}
