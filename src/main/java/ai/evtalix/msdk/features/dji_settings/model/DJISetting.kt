/*
 * A sealed set of settings pages. Each singleton page carries an icon resource, a name resource, a
 * tag string and an allowBack flag. UiDjiSetting wraps one of these pages with a selection state.
 */
package ai.evtalix.msdk.features.dji_settings.model

import ai.evtalix.aircontrol2.R
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

sealed class DJISetting(
    @DrawableRes val resource: Int,
    @StringRes val name: Int,
    val tag: String,
    val allowBack: Boolean
) {

    object Common : DJISetting(
        R.drawable.ic_more_24,
        R.string.common_settings,
        "CommonFragment",
        false
    )

    object Battery : DJISetting(
        R.drawable.ic_battery,
        R.string.aircraft_battery,
        "BatteryFragment",
        false
    )

    object Controller :
        DJISetting(
            R.drawable.ic_controller_battery,
            R.string.rc_settings,
            "ControllerFragment",
            false
        )

    /**
     * Android never issues 0 as a resource id, so these two pages have no icon. Unlike the three
     * icon pages, they set allowBack to true.
     */
    object UnitSettings :
        DJISetting(0, R.string.unit_settings, "UnitSettings", true)

    object CustomizeRCButtons : DJISetting(
        0,
        R.string.customize_rc_buttons,
        "CustomizeRCButtons",
        true
    )

}
