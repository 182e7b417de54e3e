/*
 * Builds the tab row and the page container in code, one tab per entry in pages, and keeps the
 * chosen tag in currentTag. Tab clicks and setCurrentItem both go through show. It highlights the
 * matching tab and, once showWidgets has supplied a fragment manager, clears the back stack and
 * puts a new page instance into the container. Before showWidgets is called only the highlight
 * changes, and the page shown when the manager arrives is whichever tag was chosen last.
 */
package ai.evtalix.msdk.features.dji_settings.widgets.setting

import ai.evtalix.msdk.R
import ai.evtalix.msdk.features.dji_settings.fragment.BatteryMenuFragment
import ai.evtalix.msdk.features.dji_settings.fragment.FlycMenuFragment
import ai.evtalix.msdk.features.dji_settings.fragment.HDMenuFragment
import ai.evtalix.msdk.features.dji_settings.fragment.RtkMenuFragment
import ai.evtalix.msdk.features.dji_settings.fragment.led_menu.LedMenuFragment
import ai.evtalix.msdk.features.dji_settings.view.controls.customize_buttons.CustomizeButtonsFragment
import ai.evtalix.msdk.features.dji_settings.view.joystick.JoystickModeFragment
import ai.evtalix.msdk.ui.dji.megaphone.settings.MegaphoneFragment
import ai.evtalix.msdk.ui.dji.obstacle_settings.ObstacleAvoidanceFragment
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * The settings drawer: a row of tabs, one per settings page, above the page shown. A page is named
 * by its tag (the names the top bar and the pilot screen use, e.g. "FlycMenuFragment",
 * "MegaphoneFragment"). Pages open sub pages in the same container; choosing a tab starts its page
 * afresh.
 */
class SettingPanelWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * tag names the page, title is the tab's string resource, and create builds a new fragment
     * each time the page is shown.
     */
    private class Page(val tag: String, val title: Int, val create: () -> Fragment)

    private val pages = listOf(
        Page("FlycMenuFragment", R.string.uxsdk_setting_menu_title_flyc) { FlycMenuFragment() },
        Page("PerceptionMenuFragment", R.string.obstacle_avoidance) { ObstacleAvoidanceFragment() },
        Page("RCMenuFragment", R.string.setting_menu_title_rc) { JoystickModeFragment() },
        Page("CustomizeButtonsFragment", R.string.customize_rc_buttons) { CustomizeButtonsFragment() },
        Page("HDMenuFragment", R.string.uxsdk_setting_menu_title_hd) { HDMenuFragment() },
        Page("BatteryMenuFragment", R.string.aircraft_battery) { BatteryMenuFragment() },
        Page("RtkMenuFragment", R.string.uxsdk_setting_menu_title_rtk) { RtkMenuFragment() },
        Page("LedMenuFragment", R.string.uxsdk_setting_menu_title_led) { LedMenuFragment() },
        Page("MegaphoneFragment", R.string.setting_menu_title_megaphone) { MegaphoneFragment() },
    )

    private val tabs = LinearLayout(context)
    /**
     * The container needs an id so fragment transactions can target it.
     */
    private val container = FrameLayout(context).apply { id = R.id.setting_panel_container }
    private var fragmentManager: FragmentManager? = null
    /**
     * Starts on the first entry of pages until a tab click or setCurrentItem changes it.
     */
    private var currentTag = pages.first().tag

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.rgb(0x21, 0x21, 0x21))
        pages.forEach { page ->
            tabs.addView(TextView(context).apply {
                setText(page.title)
                setTextColor(Color.WHITE)
                setPadding(24, 16, 24, 16)
                // The view tag carries the page tag, which show compares to decide which tab to
                // highlight.
                tag = page.tag
                setOnClickListener { setCurrentItem(page.tag) }
            })
        }
        addView(HorizontalScrollView(context).apply { addView(tabs) })
        // A height of 0 with weight 1 lets the container take all the height left below the tab
        // row.
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    /**
     * Hosts the pages with [fragmentManager] (the owner's child manager) and shows the current one.
     */
    fun showWidgets(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
        show(currentTag)
    }

    /**
     * Shows the page named [tag]; an unknown tag changes nothing.
     */
    fun setCurrentItem(tag: String) {
        // Checked first because the first call in show would throw NoSuchElementException for an
        // unknown tag.
        if (pages.none { it.tag == tag }) return
        currentTag = tag
        show(tag)
    }

    private fun show(tag: String) {
        for (i in 0 until tabs.childCount) {
            val tab = tabs.getChildAt(i)
            tab.setBackgroundColor(if (tab.tag == tag) Color.rgb(0x1E, 0x88, 0xE5) else Color.TRANSPARENT)
        }
        val manager = fragmentManager ?: return
        // Pops every back stack entry, so sub pages opened from the previous page are dropped
        // before the new page replaces it.
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // A new fragment on every call, so returning to a tab starts its page afresh.
        manager.beginTransaction().replace(container.id, pages.first { it.tag == tag }.create(), tag).commit()
    }
}
