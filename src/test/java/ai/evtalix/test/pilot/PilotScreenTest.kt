/*
 * Drives the pilot screen of the whole program, started by Program.start, under Robolectric on a
 * 960×540 dp landscape xhdpi display. The tests cover the camera streams, map sizing, layout
 * overlaps, the Done and Back dialogs that end a flight, fullscreen modes, the camera value
 * picker, side-button actions and the settings drawer. Each test reads the screen's view model and
 * repositories directly and sets aircraft state through StandInAircraft keys. It then polls with
 * waitUntil, or idles for a fixed time where it must show that nothing changes. Dialog checks call
 * ShadowDialog.reset before the action, so alert() can only find a dialog that the action opened.
 */
package ai.evtalix.test.pilot

import ai.evtalix.aircontrol2.feature.account.model.Account
import ai.evtalix.aircontrol2.feature.account.model.ProfileState
import ai.evtalix.aircontrol2.feature.flight_session.FlightProcessState
import ai.evtalix.aircontrol2.feature.flight_session.model.FlightSessionId
import ai.evtalix.aircontrol2.R as AircontrolR
import ai.evtalix.msdk.R
import ai.evtalix.msdk.features.dji_settings.fragment.SensorsMenuFragment
import ai.evtalix.msdk.features.dji_settings.model.CustomButton
import ai.evtalix.msdk.features.dji_settings.model.CustomButtonAction
import ai.evtalix.msdk.features.dji_settings.widgets.topbar.TopBarPanelWidget
import ai.evtalix.msdk.features.pilot.PilotFragment
import ai.evtalix.msdk.models.CameraComponent
import ai.evtalix.msdk.ui.dji.camera_set_value.CameraSetValueWidget
import ai.evtalix.msdk.ui.dji.camera_set_value.CameraSetValueWidgetModel.ModelState
import ai.evtalix.msdk.ui.dji.compact_hsi.model.PilotFullscreenMode
import ai.evtalix.test.Program
import ai.evtalix.test.ProgramTest
import ai.evtalix.test.settings.Settings
import android.content.DialogInterface
import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.core.view.drawToBitmap
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.NavHostFragment
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.common.ComponentIndexType.FPV
import dji.sdk.keyvalue.value.common.ComponentIndexType.LEFT_OR_MAIN
import dji.sdk.keyvalue.value.common.Velocity3D
import dji.v5.manager.datacenter.MediaDataCenter
import dji.v5.standin.StandInAircraft
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The pilot screen's jobs, from the program's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class PilotScreenTest : ProgramTest() {
    /**
     * JUnit builds a new instance for each test, so every test starts the program afresh; pilot
     * and vm are read once from that start.
     */
    private val activity = Program.start().get()
    private val pilot = activity.pilot
    private val vm = pilot.viewModel
    /**
     * Reads the NavController's current destination id on each access. first throws if no
     * NavHostFragment is attached, and the result is null before any destination is set.
     */
    private val destination get() =
        (activity.supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment).navController.currentDestination?.id

    @Test
    fun `shows the main and secondary streams, the overlay while disconnected`() {
        val secondary = pilot.view<View>(R.id.secondaryFpvCamera)
        val overlay = pilot.mainCameraWidget!!.requireView().findViewById<View>(R.id.overlay)
        waitUntil { secondary.isShown && overlay.visibility == View.INVISIBLE }
        // With both cameras present, the main stream is LEFT_OR_MAIN and the secondary is FPV.
        // Once the camera list shrinks to one, the secondary slot becomes null.
        assertEquals(CameraComponent(LEFT_OR_MAIN, FPV), vm.djiManager.cameraManager.cameraInfo.value)
        // A bitwise test of the window flags: the pilot screen keeps the display awake.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        // Opening the pilot screen has put the current flight process in FLIGHT.
        assertEquals(FlightProcessState.FLIGHT, activity.app.flightSessionRepository().currentFlightProcess.value?.state)
        // One camera: no secondary stream.
        MediaDataCenter.getInstance().setAvailableCameras(listOf(LEFT_OR_MAIN))
        waitUntil { secondary.visibility == View.GONE }
        assertEquals(CameraComponent(LEFT_OR_MAIN, null), vm.djiManager.cameraManager.cameraInfo.value)
        // The disconnect is what turns the main camera's overlay from INVISIBLE to VISIBLE.
        StandInAircraft.disconnect()
        waitUntil { overlay.visibility == View.VISIBLE }
    }

    @Test
    fun `tapping the secondary stream swaps the cameras, FPV shows the flight display`() {
        val secondary = pilot.view<View>(R.id.secondaryFpvCamera)
        waitUntil { secondary.isShown }
        // The first tap swaps the main and secondary cameras and the second swaps them back. Each
        // state is polled because the camera info updates asynchronously.
        tap(secondary)
        waitUntil { vm.djiManager.cameraManager.cameraInfo.value == CameraComponent(FPV, LEFT_OR_MAIN) }
        val display = pilot.view<View>(R.id.widget_fpv_flight_display_widget)
        val media = pilot.view<View>(R.id.container_media_library_button)
        // With FPV as the main stream, the flight display shows and the media library button is
        // removed. After the swap back they return to INVISIBLE and VISIBLE.
        waitUntil { display.visibility == View.VISIBLE && media.visibility == View.GONE }
        tap(secondary)
        waitUntil { vm.djiManager.cameraManager.cameraInfo.value == CameraComponent(LEFT_OR_MAIN, FPV) }
        waitUntil { display.visibility == View.INVISIBLE && media.visibility == View.VISIBLE }
    }

    @Test
    fun `the switch button expands the map to the screen and shrinks it back`() {
        val map = pilot.view<View>(R.id.mapConstraint)
        val switch = pilot.view<View>(R.id.switchButton)
        // The small map width in pixels: 150 dp times the xhdpi density of 2 gives 300.
        val small = (150 * activity.resources.displayMetrics.density).toInt()
        assertEquals(small, map.layoutParams.width)
        switch.performClick()
        assertTrue(vm.mapExpanded.value)
        // Expanded, the map is wider than 900 px; at this density the screen is 1920 px wide.
        assertTrue(map.layoutParams.width > small * 3)
        switch.performClick()
        assertFalse(vm.mapExpanded.value)
        assertEquals(small, map.layoutParams.width)
    }

    @Test
    fun `the Map button shows whole on the small map, a finger tap on it expands the map and shrinks it back`() {
        val button = pilot.view<View>(R.id.physicalSwitchButton)
        val shown = Rect()
        // getGlobalVisibleRect returns the visible part of the button, so a matching width and
        // height means no edge is clipped.
        assertTrue(button.getGlobalVisibleRect(shown) && shown.width() == button.width && shown.height() == button.height)
        tap(button)
        assertTrue(vm.mapExpanded.value)
        // The width changes only after a layout pass, so it is polled; 1000 px is far past the 300
        // px small width.
        waitUntil { pilot.view<View>(R.id.mapConstraint).width > 1000 }
        tap(button)
        assertFalse(vm.mapExpanded.value)
    }

    @Test
    fun `texts and icons lie clear of each other, with the map small and expanded`() {
        // Heading and velocity make the indicator show its texts. Waiting for exactly two visible
        // texts means they are laid out before overlaps are checked.
        StandInAircraft.set(FlightControllerKey.KeyCompassHeading, 90.0)
        StandInAircraft.set(FlightControllerKey.KeyAircraftVelocity, Velocity3D(1.0, 1.0, 0.0))
        val hsi = pilot.view<View>(R.id.widget_horizontal_situation_indicator)
        waitUntil { Program.visibleTexts(hsi).size == 2 }
        // The Switch spans the small map (sized in code), Map lies on it.
        assertEquals(emptyList<String>(), overlaps(pilot.requireView(), R.id.switchButton))
        pilot.view<View>(R.id.switchButton).performClick()
        waitUntil { pilot.view<View>(R.id.mapConstraint).width > 1000 }
        // Expanded, overlaps runs over the whole tree with no id given.
        assertEquals(emptyList<String>(), overlaps(pilot.requireView()))
    }

    /** The latest alert shown; the warranty dialog that the start queues may come after it. */
    private fun alert() = ShadowDialog.getShownDialogs().lastOrNull { it is AlertDialog } as AlertDialog?

    private fun latestDialog() = alert()!!

    /**
     * Taps Done and waits for either outcome: an alert showing, or navigation away from the pilot
     * screen. The reset comes first so that an alert left from an earlier tap cannot satisfy the
     * wait.
     */
    private fun done() {
        ShadowDialog.reset()
        tap(pilot.view(R.id.doneButton))
        waitUntil { alert()?.isShowing == true || destination != AircontrolR.id.pilotFragment }
    }

    @Test
    fun `no flights logged asks first, End without a session stays, with one leaves for the airspace map`() {
        // A signed-out pilot.
        activity.app.accountRepository().setUserState(null)
        done()
        // With no session, Done asks first under the no-flights-logged title.
        assertEquals(activity.getString(AircontrolR.string.no_flights_logged), shadowTitle())
        // The negative button ends the flight; without a session the pilot screen stays.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // A fixed sleep and idle are used instead of polling, because the check is that the
        // destination does not change.
        Thread.sleep(300); Program.idle(100)
        assertEquals(AircontrolR.id.pilotFragment, destination)
        activity.app.flightSessionRepository().flightSessionId.value = FlightSessionId("session-1")
        done()
        // The neutral button only closes the dialog and leaves the destination as it was.
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        Program.idle()
        assertFalse(latestDialog().isShowing)
        assertEquals(AircontrolR.id.pilotFragment, destination)
        done()
        // Now that a session is set, the same negative button leaves for the airspace map.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { destination == AircontrolR.id.airspaceMapFragment }
    }

    /**
     * Returns the alert's title text, read from the AppCompat alertTitle view; it is null if that
     * view or its text is missing.
     */
    private fun shadowTitle() =
        latestDialog().findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()

    @Test
    fun `a logged flight is counted and a signed-in pilot goes to the flight session`() {
        val sessions = activity.app.flightSessionRepository()
        sessions.flightSessionId.value = FlightSessionId("session-2")
        activity.app.accountRepository().setUserState(ProfileState(Account(7), null))
        val doneButton = pilot.view<View>(R.id.doneButton)
        StandInAircraft.set(FlightControllerKey.KeyIsFlying, true)
        // While flying, the Done button is INVISIBLE. Landing shows it again and counts one flight
        // for session-2.
        waitUntil { doneButton.visibility == View.INVISIBLE }
        StandInAircraft.set(FlightControllerKey.KeyIsFlying, false)
        waitUntil { doneButton.visibility == View.VISIBLE }
        // getFlightCount suspends, so each poll runs it inside runBlocking until the count reaches
        // 1.
        waitUntil { runBlocking { vm.getFlightCount("session-2") } == 1 }
        done()
        // A signed-in pilot with a logged flight goes straight to the flight session. A toast
        // carries the count "1", and the flight process moves to POST_FLIGHT.
        assertEquals(AircontrolR.id.flightSessionFragment, destination)
        assertEquals(activity.getString(AircontrolR.string.flight_number_sent, "1"), ShadowToast.getTextOfLatestToast())
        assertEquals(FlightProcessState.POST_FLIGHT, sessions.currentFlightProcess.value?.state)
    }

    @Test
    fun `the HSI dropdowns switch the fullscreen mode, stored, and minimized hides the camera widgets`() {
        val hsi = pilot.view<View>(R.id.widget_horizontal_situation_indicator)
        val media = pilot.view<View>(R.id.container_media_library_button)
        // Each dropdown tap moves the mode one step: EXPANDED to COMPACT, COMPACT to MINIMIZED,
        // and the minimized layout back to EXPANDED. Each dropdown is looked up inside the widget
        // shown for the current mode.
        hsi.findViewById<View>(R.id.horizontalSituationIndicatorWidget).findViewById<View>(R.id.dropdownImageView).performClick()
        waitUntil { vm.fullscreen.value.current == PilotFullscreenMode.COMPACT }
        hsi.findViewById<View>(R.id.compactHSIWidget).findViewById<View>(R.id.dropdownImageView).performClick()
        waitUntil { vm.fullscreen.value.current == PilotFullscreenMode.MINIMIZED && media.visibility == View.GONE }
        // The mode is stored under pilot_fullscreen_state as its enum name.
        assertEquals("MINIMIZED", activity.app.sharedPreferencesHelper().getString("pilot_fullscreen_state", null))
        hsi.findViewById<View>(R.id.minimizedDropdownLayout).performClick()
        waitUntil { vm.fullscreen.value.current == PilotFullscreenMode.EXPANDED && media.visibility == View.VISIBLE }
    }

    @Test
    fun `tapping ISO opens the value picker, tapping it again closes it`() {
        val picker = pilot.view<CameraSetValueWidget>(R.id.camera_set_value_widget)
        val iso = pilot.view<View>(R.id.widget_camera_config_iso_and_ei)
        // The click takes effect at once, so the model state is asserted without waiting.
        iso.performClick()
        assertEquals(ModelState.ISO, picker.modelState)
        assertEquals(View.VISIBLE, picker.visibility)
        // Tapping shutter while ISO is open switches the picker to Shutter instead of closing it;
        // a second shutter tap closes it.
        pilot.view<View>(R.id.widget_camera_config_shutter).performClick()
        assertEquals(ModelState.Shutter, picker.modelState)
        pilot.view<View>(R.id.widget_camera_config_shutter).performClick()
        assertEquals(ModelState.None, picker.modelState)
        assertEquals(View.GONE, picker.visibility)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `the camera settings opened from EXP lie above the secondary stream`() {
        val secondary = pilot.view<View>(R.id.secondaryFpvCamera)
        waitUntil { secondary.isShown }
        tap(pilot.view(R.id.widget_camera_control_camera_exposure_settings))
        val panel = pilot.view<View>(R.id.camera_settings)
        assertTrue(panel.isShown)
        // The NATIVE graphics mode on this test lets drawToBitmap hold rendered pixels.
        val shot = activity.window.decorView.drawToBitmap()
        // Window locations of the panel and the stream. The decor view's bitmap uses the same
        // window coordinates, so these index it directly; the 2 px insets keep each sample inside
        // its view.
        val (at, stream) = IntArray(2).also { panel.getLocationInWindow(it) } to IntArray(2).also { secondary.getLocationInWindow(it) }
        // The panel's ground where the stream lies behind it is the ground beside the stream.
        assertEquals(shot.getPixel(at[0] + 2, at[1] + panel.height - 2),
            shot.getPixel(stream[0] + secondary.width / 2, stream[1] + secondary.height - 2))
    }

    @Test
    fun `side keys run their custom actions, BACK ends the flight, keys for other screens are dropped`() {
        // As the customize-buttons screen stores it (DJICustomButtonService.updateButtonAction).
        activity.app.sharedPreferencesHelper().saveObject(CustomButton.L1.name, CustomButtonAction.FullScreenMode.name)
        val buttons = activity.app.evtalixButtonService()
        // Idles so that the stored L1 action is in place before the first key.
        Program.idle(100)
        // The second argument names the screen the key is meant for. A key meant for String is
        // dropped, so the mode stays EXPANDED; for PilotFragment, F1 runs the L1 action and
        // minimizes.
        buttons.onButtonPressed(KeyEvent.KEYCODE_F1, String::class)
        Thread.sleep(300); Program.idle(100)
        assertEquals(PilotFullscreenMode.EXPANDED, vm.fullscreen.value.current)
        buttons.onButtonPressed(KeyEvent.KEYCODE_F1, PilotFragment::class)
        waitUntil { vm.fullscreen.value.current == PilotFullscreenMode.MINIMIZED }
        // The reset means the wait below can only see the dialog that BACK opens.
        ShadowDialog.reset()
        // BACK ends the flight, which, with no flights logged, shows the same asking dialog as
        // Done.
        buttons.onButtonPressed(KeyEvent.KEYCODE_BACK)
        waitUntil { alert()?.isShowing == true }
        assertEquals(activity.getString(AircontrolR.string.no_flights_logged), shadowTitle())
    }

    @Test
    fun `Back on the pilot screen ends the flight, the app stays open`() {
        ShadowDialog.reset()
        // A full press, down then up, goes through the activity's own key dispatch.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { activity.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        waitUntil { alert()?.isShowing == true }
        assertEquals(activity.getString(AircontrolR.string.no_flights_logged), shadowTitle())
        // The pilot screen takes Back itself, so the activity does not finish.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun `Back on a page opened in the settings drawer shows the page before, and only that, while the drawer is open`() {
        // Opens the settings drawer on the flight-controller menu; tapping the sensors entry then
        // opens a sub-page.
        val menu = Settings.open(activity, "FlycMenuFragment")
        Settings.tap(menu.requireView().findViewById(R.id.setting_flyc_sensors_state))
        assertTrue(Settings.page(activity) is SensorsMenuFragment)
        ShadowDialog.reset()
        // While the drawer is open, Back pops only the sub-page.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { activity.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        Thread.sleep(300); Program.idle(100)
        assertEquals(menu, Settings.page(activity))
        assertFalse(activity.isFinishing)
        // The flight is not ended: no "No flights logged" dialog, the pilot screen stays.
        assertEquals(null, alert())
        assertEquals(AircontrolR.id.pilotFragment, destination)
        // Closed on a sub-page by a tap beside it, the drawer no longer takes Back: the first Back ends the flight.
        Settings.tap(menu.requireView().findViewById(R.id.setting_flyc_sensors_state))
        val drawer = pilot.view<DrawerLayout>(R.id.root_view)
        Settings.tap(drawer.getChildAt(0))
        // computeScroll steps the drawer's slide on each poll until the drawer reports closed.
        waitUntil { drawer.computeScroll(); !drawer.isDrawerOpen(GravityCompat.END) }
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { activity.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        waitUntil { alert()?.isShowing == true }
        assertEquals(activity.getString(AircontrolR.string.no_flights_logged), shadowTitle())
    }

    @Test
    fun `a side button held down runs its action once`() {
        activity.app.sharedPreferencesHelper().saveObject(CustomButton.L1.name, CustomButtonAction.FullScreenMode.name)
        Program.idle(100)
        // A down event with repeat count 0 is the first press; it runs the action once, from
        // EXPANDED to MINIMIZED.
        activity.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1, 0))
        waitUntil { vm.fullscreen.value.current == PilotFullscreenMode.MINIMIZED }
        // Still held: the key repeats, then it is let go.
        activity.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1, 1))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1))
        // A fixed wait, then a check that neither the repeat nor the release ran the action again.
        Thread.sleep(300); Program.idle(100)
        assertEquals(PilotFullscreenMode.MINIMIZED, vm.fullscreen.value.current)
    }

    @Test
    fun `top-bar shortcuts open the settings drawer on their panel, the status widget toggles the status list`() {
        val drawer = pilot.view<DrawerLayout>(R.id.root_view)
        val topBar = pilot.view<TopBarPanelWidget>(R.id.panel_top_bar)
        (0 until topBar.childCount).map { topBar.getChildAt(it) }
            .first { it is android.widget.TextView && it.text == "BATTERY" }.performClick()
        // The drawer slides open over the frames that follow.
        waitUntil { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.END) }
        // The drawer opened on the battery panel, whose fragment is found by its tag.
        assertNotNull(pilot.childFragmentManager.findFragmentByTag("BatteryMenuFragment"))
        val statusList = pilot.view<View>(R.id.widget_panel_system_status_list)
        // Compared with the starting visibility, so the check holds whatever state the list starts
        // in.
        val shown = statusList.visibility
        topBar.systemStatusWidget.performClick()
        assertTrue(shown != statusList.visibility)
        topBar.systemStatusWidget.performClick()
        assertEquals(shown, statusList.visibility)
    }
}
