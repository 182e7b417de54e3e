/*
 * Enumerates the selectable display units. Each carries the group it belongs to and a string
 * resource for its label, so a settings screen can gather options per group and show localized
 * text.
 */
package ai.evtalix.msdk.features.dji_settings.model

import ai.evtalix.aircontrol2.R
import androidx.annotation.StringRes

/**
 * Each group's options are declared next to each other, so values() yields them as one contiguous
 * run per group.
 */
enum class UnitSetting(val group: UnitSettingGroup, @StringRes val resId: Int) {
    Imperial(UnitSettingGroup.Units, R.string.units_imperial),
    MetricKph(UnitSettingGroup.Units, R.string.units_metric_kph),
    MetricMps(UnitSettingGroup.Units, R.string.units_metric_mps),

    M2(UnitSettingGroup.AreaUnits, R.string.area_units_m2),
    Acre(UnitSettingGroup.AreaUnits, R.string.area_units_acre),

    Celsius(UnitSettingGroup.TemperatureUnits, R.string.temperature_units_celsius),
    Fahrenheit(UnitSettingGroup.TemperatureUnits, R.string.temperature_units_fahrenheit),

    DecimalDegrees(UnitSettingGroup.GPSFormat, R.string.gps_format_dec_deg),
    DegreesDecimalMinutes(UnitSettingGroup.GPSFormat, R.string.gps_format_deg_dec_min),
    DegreesMinutesSeconds(UnitSettingGroup.GPSFormat, R.string.gps_format_deg_min_sec)
}
