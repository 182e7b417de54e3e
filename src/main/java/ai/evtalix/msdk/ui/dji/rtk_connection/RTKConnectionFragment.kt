/*
 * A menu page for RTK connection settings that gives MenuFragment a localized title and the layout
 * resource to display.
 */
package ai.evtalix.msdk.ui.dji.rtk_connection

import ai.evtalix.msdk.R
import ai.evtalix.msdk.features.dji_settings.ui.MenuFragment
import dji.v5.utils.common.ContextUtil
import dji.v5.utils.common.StringUtils

class RTKConnectionFragment: MenuFragment() {

    override fun getPreferencesTitle(): String {
        // Resolves the string through the context returned by ContextUtil, not through the
        // fragment's own context.
        return StringUtils.getResStr(
            ContextUtil.getContext(),
            R.string.uxsdk_setting_menu_title_rtk_connection
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.widget_rtk_connection
    }
}
