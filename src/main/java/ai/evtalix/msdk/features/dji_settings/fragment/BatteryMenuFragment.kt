package ai.evtalix.msdk.features.dji_settings.fragment

import ai.evtalix.msdk.R
import ai.evtalix.msdk.features.dji_settings.ui.MenuFragment
import dji.v5.utils.common.StringUtils

/**
 * Battery page of the settings panel: the aircraft's battery group.
 */
class BatteryMenuFragment : MenuFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_setting_battery_menu

    override fun getPreferencesTitle(): String = StringUtils.getResStr(R.string.aircraft_battery)
}
