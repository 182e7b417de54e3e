package ai.evtalix.msdk.features.dji_settings.fragment

import ai.evtalix.msdk.R
import ai.evtalix.msdk.features.dji_settings.ui.MenuFragment
import dji.v5.utils.common.StringUtils

/**
 * Channel page of the transmission (HD) menu, opened from its SDR info row. It has no settings of
 * its own here.
 */
class ChannelSelectFragment : MenuFragment() {

    override fun getLayoutId(): Int = R.layout.setting_menu_page

    override fun getPreferencesTitle(): String = StringUtils.getResStr(R.string.setting_menu_title_channel)
}
