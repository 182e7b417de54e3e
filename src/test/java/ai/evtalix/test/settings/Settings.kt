package ai.evtalix.test.settings

import ai.evtalix.aircontrol2.MainActivity
import ai.evtalix.msdk.R
import ai.evtalix.msdk.features.dji_settings.widgets.setting.SettingPanelWidget
import ai.evtalix.msdk.features.dji_settings.widgets.topbar.TopBarPanelWidget
import ai.evtalix.test.Program
import ai.evtalix.test.Program.screen
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import dji.v5.ux.core.base.SwitcherCell
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import org.junit.Assert.fail

/** The pilot screen's settings drawer, reached as a pilot does: the gear, then a page's tab. */
object Settings {
    fun pilot(activity: MainActivity): Fragment = activity.screen()

    /** Opens the drawer with the top bar's gear and picks the page tab named [tag]; returns the page. */
    fun open(activity: MainActivity, tag: String): Fragment {
        val view = pilot(activity).requireView()
        view.findViewById<TopBarPanelWidget>(R.id.panel_top_bar).settingWidget.performClick()
        val panel = view.findViewById<SettingPanelWidget>(R.id.manual_right_nav_setting)
        panel.findViewWithTag<View>(tag).performClick()
        Program.idle()
        return page(activity)
    }

    /** The page the drawer shows now. */
    fun page(activity: MainActivity): Fragment {
        val panel = pilot(activity).requireView().findViewById<SettingPanelWidget>(R.id.manual_right_nav_setting)
        return pilot(activity).childFragmentManager.fragments.last { it.view?.parent?.let { p -> (p as View).parent === panel } == true }
    }

    /** The texts of the visible views under [view] (the drawer itself does not slide open under Robolectric). */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Flips a settings row's switch as a finger would. */
    fun flip(cell: SwitcherCell) {
        ((cell as ViewGroup).getChildAt(1) as Switch).performClick()
    }

    /** Taps the window at the centre of [view] on a drawer page, as a finger would, once the drawer has slid open. */
    fun tap(view: View) {
        val drawer = view.rootView.findViewById<View>(R.id.manual_right_nav_setting).parent as DrawerLayout
        // Robolectric draws no frames, so the drawer's slide is run here as each frame's draw would run it.
        repeat(40) { Program.idle(16); drawer.computeScroll() }
        ai.evtalix.test.pilot.tap(view)
    }

    /** Idles the main looper until [done] holds (work on IO threads comes back through it). */
    fun waitFor(what: String, ms: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (true) {
            Program.idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out: $what")
            Thread.sleep(20)
        }
    }
}
