/*
 * Lays out the top bar in one vertically centred row. System status comes first, then one text
 * shortcut per TopBarSetting value in declaration order, then the settings widget. Shortcut clicks
 * go to whichever listener is set at click time.
 */
package ai.evtalix.msdk.features.dji_settings.widgets.topbar

import ai.evtalix.msdk.dji_settings.widgets.setting.SettingWidget
import ai.evtalix.msdk.features.dji_settings.widgets.topbar.model.SettingIconClickedListener
import ai.evtalix.msdk.features.dji_settings.widgets.topbar.model.TopBarSetting
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import dji.v5.ux.core.widget.systemstatus.SystemStatusWidget

/**
 * The pilot screen's top bar: the system status, one shortcut per [TopBarSetting] (a click tells
 * the listener which), and the settings button.
 */
class TopBarPanelWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val systemStatusWidget = SystemStatusWidget(context)

    val settingWidget = SettingWidget(context)

    private var settingClickListener: SettingIconClickedListener? = null

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(systemStatusWidget)
        TopBarSetting.values().forEach { setting ->
            addView(TextView(context).apply {
                // The label comes from the constant name, e.g. a constant A_B shows as "A B".
                text = setting.name.replace('_', ' ')
                setTextColor(Color.WHITE)
                setPadding(16, 8, 16, 8)
                // The listener is read at click time, so one set after construction still receives
                // clicks. With none set, a click does nothing.
                setOnClickListener { settingClickListener?.onSettingClick(setting) }
            })
        }
        addView(settingWidget)
    }

    /**
     * Replaces any earlier listener.
     */
    fun setSettingClickListener(listener: SettingIconClickedListener) {
        settingClickListener = listener
    }
}
