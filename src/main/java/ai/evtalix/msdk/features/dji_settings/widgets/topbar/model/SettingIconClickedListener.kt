/*
 * Callback that receives the TopBarSetting whose icon was clicked.
 */
package ai.evtalix.msdk.features.dji_settings.widgets.topbar.model

interface SettingIconClickedListener {
    fun onSettingClick(setting: TopBarSetting)
}
