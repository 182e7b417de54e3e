/*
 * Drives the remote-controller, HD video and RTK pages of the pilot screen's settings drawer
 * through Settings, as a finger would, and checks what they write to StandInAircraft or to the
 * app's livestream service. Each test starts the program and opens a page by its tab tag with
 * Settings.open. It then acts on the page's views and polls with Settings.waitFor, which idles and
 * retries every 20 ms for up to five seconds before failing. The private choose and shown helpers
 * reach into a DescSpinnerCell's child views: choose picks an item from the cell's latest popup
 * menu, and shown reads the value the cell displays.
 */
package ai.evtalix.test.settings

import ai.evtalix.aircontrol2.EvtalixApplication
import ai.evtalix.aircontrol2.feature.livestream.model.LivestreamSource
import ai.evtalix.aircontrol2.services.api.livestream.LiveStreamServiceImp
import ai.evtalix.aircontrol2.services.api.livestream.model.LiveStreamStatus
import ai.evtalix.msdk.R
import ai.evtalix.msdk.features.dji_settings.fragment.ChannelSelectFragment
import ai.evtalix.msdk.features.dji_settings.fragment.FlycMenuFragment
import ai.evtalix.msdk.features.dji_settings.fragment.HDMenuFragment
import ai.evtalix.msdk.ui.dji.rtk_connection.RTKConnectionFragment
import ai.evtalix.test.Program
import ai.evtalix.test.ProgramTest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.sdk.keyvalue.value.product.ProductType
import dji.sdk.keyvalue.value.remotecontroller.ControlMode
import dji.v5.standin.StandInAircraft
import dji.v5.ux.accessory.DescSpinnerCell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class RcHdRtkMenuTest : ProgramTest() {
    @Test
    fun `picking a stick mode writes it to the RC and redraws the sticks`() {
        val activity = Program.start().get()
        // The RC is put in mode 2 (USA) before the page opens, so the page's first read of the key
        // shows that mode.
        StandInAircraft.set(RemoteControllerKey.KeyControlMode, ControlMode.USA)
        val view = Settings.open(activity, "RCMenuFragment").requireView()
        val left = view.findViewById<View>(R.id.left_joystick)
        // Mode 2 (USA): the left stick flies up and down.
        Settings.waitFor("mode 2 shown") { left.contentDescription?.contains("NORTH: Up") == true }
        // The mode 2 button is cast to Checkable only to read its checked state, which must follow
        // the key read.
        assertTrue(view.findViewById<View>(R.id.control_stick_mode_two).let { (it as android.widget.Checkable).isChecked })
        // Clicking mode 1 must write ControlMode.JP to the RC. The key is polled rather than read
        // once because the write can land after later looper turns.
        view.findViewById<View>(R.id.control_stick_mode_one).performClick()
        Settings.waitFor("JP written") { StandInAircraft.value(RemoteControllerKey.KeyControlMode) == ControlMode.JP }
        // One more idle lets the page redraw the sticks from the new mode. In mode 1 the left
        // stick's north reads Forward instead of Up.
        Program.idle()
        assertTrue(left.contentDescription.toString(), left.contentDescription.contains("NORTH: Forward"))
    }

    /**
     * Clicks the cell to open its popup, then calls the popup's item listener directly with the
     * item at the 0-based [position], as picking that item would.
     */
    private fun choose(cell: DescSpinnerCell, position: Int) {
        cell.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(position))
    }

    /**
     * A cell's first child is a group holding the title at index 0 and the shown value at index 1.
     * The title check in the HDMI test relies on the same layout.
     */
    private fun shown(cell: DescSpinnerCell) = ((cell.getChildAt(0) as ViewGroup).getChildAt(1) as TextView).text.toString()

    @Test
    fun `HDMI output type and camera are chosen and kept, unsupported type falls back`() {
        var activity = Program.start().get()
        var view = Settings.open(activity, "HDMenuFragment").requireView()
        val mode = view.findViewById<DescSpinnerCell>(R.id.stream_mode_spinner)
        val camera = view.findViewById<DescSpinnerCell>(R.id.stream_camera_spinner)
        // The output type starts as duplicate screen with the camera spinner hidden. Each poll
        // idles 100 ms more so that late updates reach the spinner.
        Settings.waitFor("duplicate screen by default") { Program.idle(100); shown(mode) == activity.getString(ai.evtalix.aircontrol2.R.string.duplicate_screen) }
        assertEquals(View.GONE, camera.visibility)
        assertEquals(activity.getString(R.string.video_output_type), ((mode.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text.toString())
        // Item 1 is the aircraft-camera type, which makes the camera spinner visible and fills it.
        choose(mode, 1)
        Settings.waitFor("aircraft camera chosen") { Program.idle(100); camera.visibility == View.VISIBLE && shown(camera).isNotEmpty() }
        assertTrue(Settings.texts(camera).contains(activity.getString(R.string.camera_view)))
        // Item 2 of the camera list combines two cameras, so its label names both LEFT_OR_MAIN and
        // FPV.
        choose(camera, 2)
        val duo = shown(camera)
        assertTrue(duo, duo.contains(ComponentIndexType.LEFT_OR_MAIN.name) && duo.contains(ComponentIndexType.FPV.name))

        // Kept across a restart.
        activity = Program.start().get()
        // A fresh start gives a new activity and page, so the stored camera choice must be read
        // back from storage.
        view = Settings.open(activity, "HDMenuFragment").requireView()
        Settings.waitFor("choice kept") { Program.idle(100); shown(view.findViewById<DescSpinnerCell>(R.id.stream_camera_spinner)) == duo }

        // Without cameras only the duplicate screen is offered, and the stored type falls back to it.
        activity = Program.start(connect = false).get()
        // Reconnecting with no cameras leaves nothing to stream from. The stored aircraft-camera
        // type has to fall back to duplicate screen, which hides the camera spinner.
        StandInAircraft.connect(ProductType.DJI_MAVIC_3_ENTERPRISE_SERIES, Program.AIRCRAFT_SERIAL, Program.RC_SERIAL, cameras = emptyList())
        Program.idle()
        // The page is kept as HDMenuFragment so its view can be looked up again on each poll.
        val page = Settings.open(activity, "HDMenuFragment") as HDMenuFragment
        Settings.waitFor("falls back") {
            Program.idle(100)
            page.requireView().findViewById<View>(R.id.stream_camera_spinner).visibility == View.GONE
        }

        // The channel row must open ChannelSelectFragment. Settings.tap first runs the drawer's
        // slide frame by frame, because the tap lands at the row's window position.
        val channel = page.requireView().findViewById<TextView>(R.id.tc_setting_menu_sdr_info_text)
        assertEquals(activity.getString(R.string.setting_menu_title_channel), channel.text)
        Settings.tap(channel)
        assertTrue(Settings.page(activity) is ChannelSelectFragment)
    }

    @Test
    fun `the HD output type is locked while a sidebar livestream runs`() {
        val activity = Program.start().get()
        val mode = Settings.open(activity, "HDMenuFragment").requireView().findViewById<DescSpinnerCell>(R.id.stream_mode_spinner)
        // The service comes from the application's generated component and is cast to its
        // implementation, so its status flow can be set directly.
        val service = (activity.application as EvtalixApplication).generatedComponent().livestreamService() as LiveStreamServiceImp
        // The base app's sidebar starts a stream of its own.
        service.liveStreamStatus.value = LiveStreamStatus.Streaming(LivestreamSource.SIDEBAR)
        // While a sidebar stream runs, the output-type spinner is disabled. Going back to Idle
        // must enable it again.
        Settings.waitFor("type locked") { !mode.isEnabled }
        service.liveStreamStatus.value = LiveStreamStatus.Idle
        Settings.waitFor("type editable") { mode.isEnabled }
    }

    @Test
    fun `RTK connect opens the connection page, custom network keeps no exemption unlicensed, other sources none`() {
        val activity = Program.start().get()
        // Opening the flight-controller page first gives access to its djiManager's LDM manager.
        // The RTK page is opened after it and replaces it in the drawer.
        val ldm = (Settings.open(activity, "FlycMenuFragment") as FlycMenuFragment).djiManager.ldmManager
        val view = Settings.open(activity, "RtkMenuFragment").requireView()
        val widget = view.findViewById<ViewGroup>(R.id.rtk_widget)
        // Child 1 of the RTK widget holds one TextView per RTK source; each source is found by its
        // text.
        val sources = widget.getChildAt(1) as ViewGroup
        (0 until sources.childCount).map { sources.getChildAt(it) as TextView }
            .first { it.text == "CUSTOM_NETWORK_SERVICE" }.performClick()
        // Half a second of idling lets the source change and the licence attempt finish before the
        // exemption list is read.
        Program.idle(500)
        val exempt = ldm.javaClass.getDeclaredField("exemptModules").apply { isAccessible = true }.get(ldm) as List<*>
        // The LDM licence is refused, so the exemption is rolled back.
        assertTrue(exempt.toString(), exempt.isEmpty())
        // Another source removes it.
        (0 until sources.childCount).map { sources.getChildAt(it) as TextView }.first { it.text == "BASE_STATION" }.performClick()
        Program.idle(500)
        assertTrue(exempt.toString(), exempt.isEmpty())

        (widget.getChildAt(widget.childCount - 1)).performClick()
        Program.idle()
        // The widget's last child, clicked above, is its connect control, and it must bring up
        // RTKConnectionFragment in the drawer.
        assertTrue(Settings.page(activity) is RTKConnectionFragment)
    }
}
